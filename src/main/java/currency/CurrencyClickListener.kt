package currency

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling

/** Told of a tap on a row of the deposit currency menu. */
fun interface CurrencyClickListener {
    fun onCurrencyClick(currency: CurrencyBilling)
}
