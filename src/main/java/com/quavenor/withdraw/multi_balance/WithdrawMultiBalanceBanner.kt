package com.quavenor.withdraw.multi_balance

import com.quavenor.core.microservices.configuration.response.Currency

/** The withdrawal's banner offering balances in further currencies; shown while there is one to open. */
data class WithdrawMultiBalanceBanner(
    val visible: Boolean,
    val currencies: List<Currency>
) {
    companion object {
        fun get(currencies: List<Currency>) = WithdrawMultiBalanceBanner(currencies.isNotEmpty(), currencies)

        /** Hidden. */
        val EMPTY = WithdrawMultiBalanceBanner(false, emptyList())
    }
}
