/*
 * Payload of the balance-changed event; its changes default to BalanceUpdate.EMPTY, which
 * observers filter out.
 */
package com.quavenor.core.microservices.internalbilling.response

import com.google.gson.annotations.SerializedName

data class BalanceChangedResponse(
    @SerializedName("id") val id: Long = -1,
    @SerializedName("user_id") val userId: Long = -1,
    @SerializedName("current_balance") val changes: BalanceUpdate = BalanceUpdate.EMPTY
)
