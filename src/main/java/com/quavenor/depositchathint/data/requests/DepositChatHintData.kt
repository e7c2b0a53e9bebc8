/*
 * Gson payload of a triggered popup; either field may be null.
 */
package com.quavenor.depositchathint.data.requests

import com.google.gson.annotations.SerializedName

data class DepositChatHintData(
    @SerializedName("popupType") val popupType: String?,
    @SerializedName("userId") val userId: String?
)
