package di

import com.quavenor.core.rx.RxSchedulers
import io.reactivex.Scheduler

/** The app's Rx schedulers (see [RxSchedulers]). */
object AppSchedulers {
    @JvmStatic val io: Scheduler get() = RxSchedulers.io
    @JvmStatic val background: Scheduler get() = RxSchedulers.background
    @JvmStatic val bg: Scheduler get() = RxSchedulers.background
    @JvmStatic val computation: Scheduler get() = RxSchedulers.computation
    @JvmStatic val main: Scheduler get() = RxSchedulers.main
    @JvmStatic val ui: Scheduler get() = RxSchedulers.main
}
