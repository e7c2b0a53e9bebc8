/*
 * Wraps a currency as a parcelable item for the currency selector.
 */
package com.quavenor.multi_balance.currency_selector

import android.os.Parcelable
import com.quavenor.core.microservices.billing.response.deposit.CurrencyData
import kotlinx.parcelize.Parcelize

@Parcelize
data class MultiBalanceCurrencyItem(
    val title: String,
    val isSelected: Boolean,
    val currency: CurrencyData,
) : Parcelable {
    companion object {
        /**
         * Always starts unselected, with the symbol written straight before the name: for example,
         * symbol "$" and name "USD" give the title "$USD".
         */
        fun get(currency: CurrencyData) = MultiBalanceCurrencyItem(
            title = "${currency.symbol}${currency.name}",
            isSelected = false,
            currency = currency
        )
    }
}
