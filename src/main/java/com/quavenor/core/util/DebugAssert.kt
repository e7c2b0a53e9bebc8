package com.quavenor.core.util

import logging.Logger

/** Reports a state the code should never reach: logged as an error, without stopping the app. */
object DebugAssert {
    @JvmStatic
    fun fail(message: String) {
        Logger.error("DebugAssert", message, IllegalStateException(message))
    }
}
