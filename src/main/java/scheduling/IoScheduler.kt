package scheduling

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The scheduler the splash hands its view work to: the main thread. */
object IoScheduler {
    @JvmStatic
    val scheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
