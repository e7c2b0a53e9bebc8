/*
 * Holds a billing payment status reply that Gson reads from snake_case JSON keys; invoiceId stays
 * private to the class, and both error fields default to null.
 */
package com.quavenor.core.microservices.billing.response.failure

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.ApiResponse

@ApiResponse
data class PaymentStatusResponse(

    @SerializedName("invoice_id")
    private val invoiceId: Int?,

    @SerializedName("status")
    val status: PaymentStatus,

    @SerializedName("status_code")
    val statusCode: Int?,

    @SerializedName("err_msg")
    val errorMessage: String? = null,

    @SerializedName("err_categories")
    val errorCategories: List<PaymentErrorCategory>? = null
)
