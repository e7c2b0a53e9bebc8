package com.quavenor.instrument.binary.presentation.amount.vm

import android.util.Log
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

/** Logs a failure inside a coroutine, tagged with the scope's name when it has one. */
object CoroutineErrorLogger {

    @JvmStatic
    fun logError(scope: CoroutineScope, message: String, error: Throwable) {
        Log.e(scope.coroutineContext[CoroutineName]?.name ?: TAG, message, error)
    }

    @JvmStatic
    fun log(scope: CoroutineScope, message: String, error: Throwable) = logError(scope, message, error)

    private const val TAG = "Coroutine"
}
