package errors

import android.util.Log

/** The error end of a stream whose errors are only logged; [id] tells the streams apart in the log. */
class ErrorHandler(private val id: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.w("ErrorHandler", "stream $id failed", error)
    }
}
