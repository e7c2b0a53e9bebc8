/*
 * Holds the payouts listed under the JSON key "invoices"; the list is nullable despite its empty
 * default.
 */
package com.quavenor.core.microservices.withdraw.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.ApiResponse

@ApiResponse
data class WithdrawalPayoutResponse(
    @SerializedName("invoices")
    val invoices: List<WithdrawPayout>? = emptyList()
)
