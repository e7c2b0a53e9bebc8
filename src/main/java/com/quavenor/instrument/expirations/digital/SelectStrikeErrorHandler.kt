/*
 * Logs a failed strike selection under TAG, with the Throwable attached.
 */
package com.quavenor.instrument.expirations.digital

import logging.Logger

private object SelectStrikeErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.error(TAG, "Error selectStrike", error)
    }
}
