package com.quavenor.balancemenu.ui.models

import com.quavenor.core.microservices.configuration.response.Currency

/** The banner offering balances in further currencies; shown while there is a currency to open one in. */
data class BalancesMultiBalanceBanner(
    val visible: Boolean,
    val currencies: List<Currency>,
) {
    companion object {
        fun get(currencies: List<Currency>) = BalancesMultiBalanceBanner(currencies.isNotEmpty(), currencies)

        /** Hidden. */
        val EMPTY = BalancesMultiBalanceBanner(false, emptyList())
    }
}
