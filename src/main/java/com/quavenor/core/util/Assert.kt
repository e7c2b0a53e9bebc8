package com.quavenor.core.util

import android.util.Log

/** Reports a state the code takes to be impossible: logged with its message, not thrown. */
object Assert {
    @JvmStatic
    fun fail(message: String) {
        Log.e("Assert", "Assertion failed: $message", AssertionError(message))
    }
}
