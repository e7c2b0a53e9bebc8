package common

import android.util.Log
import io.reactivex.functions.Consumer

/** The error end of a stream whose errors are only logged. */
class ErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.w("ErrorHandler", "stream failed", error)
    }
}
