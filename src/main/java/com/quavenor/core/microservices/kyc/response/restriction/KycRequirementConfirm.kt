package com.quavenor.core.microservices.kyc.response.restriction

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A restriction the user lifts by confirming: the texts of the confirmation dialog. */
@Parcelize
data class KycRequirementConfirm(
    @SerializedName("confirm_id") private val id: String = "",
    @SerializedName("header_text") val headerText: String = "",
    @SerializedName("content_text") val contentText: String = "",
    @SerializedName("button_text") val buttonText: String? = null
) : Parcelable {
    fun confirmId(): String = id
}
