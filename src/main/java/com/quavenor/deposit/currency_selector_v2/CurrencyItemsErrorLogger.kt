/*
 * Logs, at debug level under the view model tag, errors from observing the currency items.
 */
package com.quavenor.deposit.currency_selector_v2

import logging.Logger

private object CurrencyItemsErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.d(DepositCurrencySelectorV2ViewModel.TAG, "Error when observing currency items", error)
    }
}
