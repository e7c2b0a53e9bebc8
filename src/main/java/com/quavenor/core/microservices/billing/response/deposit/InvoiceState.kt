/*
 * Models the JSON state of a deposit invoice, mapping each snake_case key to its property through
 * JsonName.
 */
package com.quavenor.core.microservices.billing.response.deposit

import com.quavenor.core.microservices.billing.response.failure.PaymentStatus
import json.JsonName
import java.math.BigDecimal

/**
 * Both redirect and error are nullable, so a state may carry either, both or neither.
 */
data class InvoiceState(
    @JsonName("invoice_id")
    val invoiceId: Long,
    @JsonName("amount")
    val amount: BigDecimal,
    @JsonName("status")
    val status: PaymentStatus,
    @JsonName("redirect")
    val redirect: InvoiceRedirect?,
    @JsonName("error")
    val error: InvoiceStateError?
)
