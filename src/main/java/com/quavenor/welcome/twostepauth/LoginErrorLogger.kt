/*
 * Logs any throwable as an error under the verify-auth tag with an empty message.
 */
package com.quavenor.welcome.twostepauth

import logging.Logger

class LoginErrorLogger : (Throwable) -> Unit {

    companion object {
        @JvmField
        val instance = LoginErrorLogger()
    }

    override fun invoke(e: Throwable) {
        Logger.error(VerifyAuthLog.TAG, "", e)
    }
}
