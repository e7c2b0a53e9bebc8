/*
 * Logs the error that ends the tick stream; one shared instance serves as the error callback.
 */
package com.quavenor.security.passcode

import logging.Logger

internal class AppRunningStreamErrorLogger : (Throwable) -> Unit {

    companion object {
        val instance = AppRunningStreamErrorLogger()
    }

    override fun invoke(th: Throwable) {
        Logger.error("AppRunningStream died", th)
    }
}
