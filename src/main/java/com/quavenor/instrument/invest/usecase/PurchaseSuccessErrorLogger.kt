/*
 * Error callback for the current asset lookup after a purchase; it only logs the error.
 */
package com.quavenor.instrument.invest.usecase

import logging.Logger

object PurchaseSuccessErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.error("Failed to observe current asset stream", e)
    }
}
