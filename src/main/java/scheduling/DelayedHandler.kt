package scheduling

import android.os.Handler
import android.os.Looper

/** A main-thread handler with the delayed tasks posted through it, by the command they run. */
class DelayedHandler {
    val handler = Handler(Looper.getMainLooper())
    val callbacks = HashMap<Runnable, Runnable>()
}
