package policy

import com.google.gson.annotations.SerializedName

/** Event body telling that the user's personal-data policy status changed. */
data class PolicyStatusUpdate(
    @SerializedName("user_id") val userId: Long = 0L,
    @SerializedName("status") val status: String? = null
)
