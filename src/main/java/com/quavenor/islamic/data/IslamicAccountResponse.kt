package com.quavenor.islamic.data

import android.os.Parcelable
import com.quavenor.core.util.ApiResponse
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * @param userId        ID of user.
 * @param status        State of islamic status.
 */
@ApiResponse
@Parcelize
data class IslamicAccountResponse(
    @SerializedName("user_id")
    val userId: Long = -1,
    @SerializedName("status")
    val status: IslamicAccountStatus = IslamicAccountStatus.UNAVAILABLE,
    @SerializedName("hidden")
    val hidden: List<IslamicAccountHidden> = emptyList(),
    @SerializedName("commission")
    val commission: Long? = -1,
) : Parcelable
