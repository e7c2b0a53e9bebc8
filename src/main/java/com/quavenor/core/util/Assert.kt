/*
 * Precondition checks for the whole app. Every check reduces to fail, which throws an
 * AssertionError in debug builds and otherwise reports it through the error reporter and returns,
 * so callers keep running.
 */
package com.quavenor.core.util

import com.quavenor.config.Config
import com.quavenor.core.CoreServices

/**
 * The core utils util class for checking the preconditions. Fail if it is not hold.
 */
interface Assert {

    fun isTrue(condition: Boolean, message: String)
    fun fail(message: String)

    /**
     * The companion implements the interface, so checks are called on the type itself, as in
     * Assert.isTrue(x, "msg").
     */
    companion object : Assert {

        fun isFalse(condition: Boolean, message: String) {
            isTrue(!condition, message)
        }

        fun nonNull(o: Any?, message: String) {
            isTrue(o != null, message)
        }

        fun isNull(o: Any?, message: String) {
            isTrue(o == null, message)
        }

        // Same as fail(message), with cause attached to the error.
        fun fail(message: String, cause: Throwable) {
            val error = AssertionError(message, cause)
            if (Config.instance.isDebug()) {
                throw error
            }
            CoreServices.getErrorReporter().report(error)
        }

        override fun isTrue(condition: Boolean, message: String) {
            if (!condition) {
                fail(message)
            }
        }

        override fun fail(message: String) {
            val error = AssertionError(message)
            if (Config.instance.isDebug()) {
                throw error
            }
            CoreServices.getErrorReporter().report(error)
        }
    }
}
