package com.quavenor.tradinghistory.filter

import logging.Logger

/**
 * Clear filters action error handler.
 */
internal object ClearFiltersErrorHandler : (Throwable) -> Unit {

    /**
     * Only logs; the draft stays unchanged when reading instrument items fails.
     */
    override fun invoke(throwable: Throwable) {
        Logger.e(UIUtils.TAG, throwable)
    }
}
