package com.quavenor.core.microservices.billing.response.deposit

import json.JsonName

/**
 * Where the payer must go to finish a payment: the page [url], the HTTP [method] and form
 * [params], and on a failure the id of the new invoice made for a retry.
 */
data class InvoiceRedirect(
    @JsonName("url")
    val url: String? = null,
    @JsonName("method")
    val method: String? = null,
    @JsonName("params")
    val params: Map<String, String>? = null,
    @JsonName("invoice_id")
    val invoiceId: Long? = null
)
