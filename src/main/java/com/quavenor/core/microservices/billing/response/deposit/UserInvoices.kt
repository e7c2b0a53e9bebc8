package com.quavenor.core.microservices.billing.response.deposit

import com.google.gson.annotations.SerializedName

/** Answer to get-user-invoices: the user's invoices, newest first. */
data class UserInvoices(
    @SerializedName("invoices") val invoices: List<InvoiceState> = emptyList()
)
