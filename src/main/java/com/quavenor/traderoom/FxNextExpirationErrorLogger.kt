/*
 * Logs a failure in the search for the next FX expiration toast as an error, with its throwable.
 */
package com.quavenor.traderoom

import logging.Logger

object FxNextExpirationErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Logger.e("FxNextExpirationToastHelper", "Error search next fx expiration for toast", e)
    }
}
