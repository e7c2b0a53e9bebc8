package com.quavenor.fragment.leftpanel

import android.util.Log

/** Logs [message] and [error] at debug level (shown only where debug logging is on). */
internal fun logDebugOnly(tag: String, message: String, error: Throwable?) {
    if (Log.isLoggable(tag.take(23), Log.DEBUG)) Log.d(tag, message, error)
}
