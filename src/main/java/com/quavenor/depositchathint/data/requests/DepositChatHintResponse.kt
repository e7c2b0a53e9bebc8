/*
 * Gson envelope holding the nested popup payload and a top-level user_id, both nullable.
 */
package com.quavenor.depositchathint.data.requests

import com.google.gson.annotations.SerializedName

data class DepositChatHintResponse(
    @SerializedName("data") val data: DepositChatHintData?,
    @SerializedName("user_id") val userId: String?
)
