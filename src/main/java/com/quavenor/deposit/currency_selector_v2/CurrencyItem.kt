package com.quavenor.deposit.currency_selector_v2

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling

/** One row of the currency step: a currency and whether it is the picked one. */
data class CurrencyItem(val currency: CurrencyBilling, val isSelected: Boolean)
