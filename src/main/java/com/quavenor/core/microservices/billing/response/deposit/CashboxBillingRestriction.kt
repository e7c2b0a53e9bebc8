package com.quavenor.core.microservices.billing.response.deposit

import json.JsonName

/** A restriction the cashier puts on one pay system (get-cashbox-counting's billing_restrictions). */
data class CashboxBillingRestriction(
    @JsonName("id")
    val id: Long = 0L,
    @JsonName("pay_system_id")
    val paySystemId: Long = 0L,
    @JsonName("type")
    val type: String? = null
)
