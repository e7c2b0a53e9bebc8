package di

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's Rx schedulers. Callers name them differently: the main-thread one is `ui`, `main`,
 * `mainThread`...; the background one is `background`, `bg`, `computation`...; `io` is for blocking work.
 */
object AppSchedulers {
    /** Android main thread. */
    @JvmStatic val ui: Scheduler get() = AndroidSchedulers.mainThread()
    @JvmStatic val main: Scheduler get() = ui
    @JvmStatic val mainThread: Scheduler get() = ui
    @JvmStatic val ux: Scheduler get() = ui
    @JvmStatic val observeScheduler: Scheduler get() = ui

    /** Background (CPU) work. */
    @JvmStatic val background: Scheduler get() = Schedulers.computation()
    @JvmStatic val bg: Scheduler get() = background
    @JvmStatic val backgroundThread: Scheduler get() = background
    @JvmStatic val computation: Scheduler get() = background
    @JvmStatic val compute: Scheduler get() = background
    @JvmStatic val worker: Scheduler get() = background
    @JvmStatic val scheduler: Scheduler get() = background
    @JvmStatic val subscribeScheduler: Scheduler get() = background
    @JvmStatic val rx: Scheduler get() = background
    @JvmStatic val chart: Scheduler get() = background
    @JvmStatic val moduleManager: Scheduler get() = background

    /** Blocking I/O (files, network). */
    @JvmStatic val io: Scheduler get() = Schedulers.io()

    /** One thread, tasks run in order. */
    @JvmStatic val sequential: Scheduler by lazy { Schedulers.single() }
}
