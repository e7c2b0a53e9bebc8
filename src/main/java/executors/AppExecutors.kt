package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Executors for callbacks of asynchronous work. */
object AppExecutors {
    /** Runs callbacks on the main thread. */
    @JvmField val callbackExecutor: Executor = Executor { command -> Handler(Looper.getMainLooper()).post(command) }
}
