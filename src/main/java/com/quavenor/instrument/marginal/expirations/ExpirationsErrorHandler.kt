/*
 * Logs any throwable from the expirations stream as an error under the expirations tag.
 */
package com.quavenor.instrument.marginal.expirations

import logging.Logger

internal object ExpirationsErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        Logger.error(ExpirationsLog.TAG, "Error get expirations", t)
    }
}
