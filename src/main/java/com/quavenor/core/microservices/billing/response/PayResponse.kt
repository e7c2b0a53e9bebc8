package com.quavenor.core.microservices.billing.response

import json.JsonName

/**
 * Answer to a deposit payment: success flag, the new invoice (or crypto requisites) and, on
 * failure, the error message and the messages of each invalid field.
 */
data class PayResponse(
    @JsonName("success")
    val success: Boolean? = null,
    @JsonName("message")
    val message: String? = null,
    @JsonName("data")
    val data: Data? = null,
    @JsonName("errors")
    val errors: Errors? = null
) {
    data class Data(
        @JsonName("invoice_id")
        val invoiceId: String? = null,
        @JsonName("crypto_to_fiat")
        val cryptoToFiat: CryptoToFiat? = null
    )

    /** Where to send a crypto deposit. */
    data class CryptoToFiat(
        @JsonName("requisites")
        val requisites: Map<String, String> = emptyMap()
    )

    data class Errors(
        @JsonName("message")
        val message: String? = null,
        @JsonName("validation")
        val validation: Validation? = null
    )

    /** Messages of each invalid field, by field name. */
    data class Validation(
        @JsonName("fields")
        val fields: Map<String, List<String>> = emptyMap()
    )
}
