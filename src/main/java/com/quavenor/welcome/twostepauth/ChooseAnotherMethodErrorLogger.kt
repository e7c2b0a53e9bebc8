/*
 * Logs any throwable as an error under the verify-auth tag with an empty message, through one
 * shared instance.
 */
package com.quavenor.welcome.twostepauth

import logging.Logger

class ChooseAnotherMethodErrorLogger : (Throwable) -> Unit {

    companion object {
        @JvmField
        val instance = ChooseAnotherMethodErrorLogger()
    }

    override fun invoke(e: Throwable) {
        Logger.error(VerifyAuthLog.TAG, "", e)
    }
}
