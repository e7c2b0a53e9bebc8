package currency

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling

/** A row of the deposit currency menu: a cashier currency and whether it is the selected one. */
data class CurrencyAdapterItem(val currency: CurrencyBilling, val isSelected: Boolean)
