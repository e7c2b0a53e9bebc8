package com.quavenor.core.util

import logging.Logger

/** Checks of what the code takes for granted; a failed one is logged with its message, not thrown. */
object Assertions {

    class Checker {
        fun check(message: String, condition: Boolean) {
            if (!condition) Logger.e("Assertions", "Assertion failed: $message", AssertionError(message))
        }

        companion object {
            @JvmStatic
            val instance: Checker = Checker()
        }
    }
}
