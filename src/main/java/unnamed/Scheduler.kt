package unnamed

import android.os.Handler
import android.os.Looper

/** Runs a task later, on the thread it stands for. */
fun interface Scheduler {

    fun schedule(task: Runnable)

    companion object {
        /** Posts each task to the main thread. */
        fun main(): Scheduler {
            val handler = Handler(Looper.getMainLooper())
            return Scheduler { task -> handler.post(task) }
        }
    }
}
