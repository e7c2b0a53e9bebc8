package com.quavenor.tradinghistory.filter

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Error handler for the balances and instrument items stream.
 */
internal object BalancesErrorHandler : Consumer<Throwable> {
    /**
     * Only logs; after this, filters no longer follow balance changes.
     */
    override fun accept(throwable: Throwable) {
        Logger.e("Unable yo load balances", throwable)
    }
}
