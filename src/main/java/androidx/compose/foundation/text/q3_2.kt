package androidx.compose.foundation.text

import android.util.Log

/** The error end of a stream whose errors are only logged; [which] tells the streams apart in the log. */
internal class q3_2(private val which: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("q3_2", "stream $which failed", error)
    }
}
