package unnamed

import logging.Logger

/** Checks that stop a screen or an adapter when a required value is missing. */
object Preconditions {

    private const val TAG = "Preconditions"

    /** A required view or value is missing. */
    @JvmStatic fun throwNpe(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic fun fail(message: String): Nothing = throw NullPointerException(message)

    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    /** Reports a case that should not happen, without stopping the caller. */
    @JvmStatic fun reportError(message: String) = Logger.e(TAG, message, IllegalStateException(message))

    @JvmStatic fun concat(first: String?, second: String?): String = first.orEmpty() + second.orEmpty()
}
