/*
 * Holds an invoice error read from JSON: a message, an integer code and a list of
 * alternative_methods Long values.
 */
package com.quavenor.core.microservices.billing.response.deposit

import json.JsonName

data class InvoiceStateError(
    @JsonName("message")
    val message: String,
    @JsonName("alternative_methods")
    val alternativeMethods: List<Long>,
    @JsonName("code")
    val code: Int
)
