package unnamed

import android.util.Log

/** Logs a background request's error that the user is not shown; [kind] tells the caller. */
class OnErrorHandler(private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.w("OnErrorHandler", "request $kind failed", error)
    }
}
