package debug

import android.util.Log

/** Debug tracing of the app's code paths (verbose log, shown only where verbose logging is on). */
object DebugLog {

    private const val TAG = "DebugLog"

    /** Logs the method that called it. */
    @JvmStatic
    fun trace() {
        if (!Log.isLoggable(TAG, Log.VERBOSE)) return
        val caller = Throwable().stackTrace.getOrNull(1) ?: return
        Log.v(TAG, "${caller.className}.${caller.methodName}:${caller.lineNumber}")
    }
}
