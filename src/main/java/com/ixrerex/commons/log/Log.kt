/*
 * Forwards each call to android.util.Log at the matching level; the calls that take no tag, the
 * message-only error and printStackTrace, log under the fixed DEFAULT_TAG.
 */
package com.ixrerex.commons.log

/**
 * The identity SDK's log: messages go to android.util.Log under the SDK's tags.
 */
object Log {
    private const val DEFAULT_TAG = "Ixrerex"

    @JvmStatic
    fun v(tag: String, message: String) {
        android.util.Log.v(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        android.util.Log.i(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) {
        android.util.Log.w(tag, message, throwable)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }

    @JvmStatic
    fun e(tag: String, throwable: Throwable) {
        // Uses the throwable's message as the text, or its toString when the message is null, and
        // passes the throwable along so its stack trace is logged too.
        android.util.Log.e(tag, throwable.message ?: throwable.toString(), throwable)
    }

    @JvmStatic
    fun e(message: String) {
        android.util.Log.e(DEFAULT_TAG, message)
    }

    @JvmStatic
    fun printStackTrace(throwable: Throwable) {
        // Logs at warning level, not error, with the throwable as the only content.
        android.util.Log.w(DEFAULT_TAG, throwable)
    }
}
