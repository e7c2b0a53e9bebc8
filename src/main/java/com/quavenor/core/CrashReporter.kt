package com.quavenor.core

import logging.Logger

/**
 * Where the app reports errors it does not stop for. There is no crash-reporting service here:
 * reports go to the log, tagged with the signed-in user's id.
 */
open class CrashReporter {
    @Volatile
    var userId: String? = null
        private set

    fun setUserId(id: String?) {
        userId = id
    }

    fun report(error: Throwable) {
        Logger.e(TAG, "reported (user ${userId ?: "-"})", error)
    }

    fun log(message: String) {
        Logger.i(TAG, message)
    }

    private companion object {
        const val TAG = "CrashReporter"
    }
}
