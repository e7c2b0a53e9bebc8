package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The scheduler of the app's input/output work: Rx's io scheduler. */
object IoScheduler : Scheduler() {
    override fun createWorker(): Worker = Schedulers.io().createWorker()
}
