package gh

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The scheduler of input/output work. */
object IoScheduler {
    @JvmField
    val io: Scheduler = Schedulers.io()
}
