package com.quavenor.core.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's Rx schedulers under the names the code uses: background work on the computation pool,
 * blocking work on io, the main thread for UI, and one sequential thread.
 */
object RxSchedulers {
    @JvmStatic val io: Scheduler get() = Schedulers.io()
    @JvmStatic val computation: Scheduler get() = Schedulers.computation()
    @JvmStatic val background: Scheduler get() = Schedulers.computation()
    @JvmStatic val bg: Scheduler get() = background
    @JvmStatic val backgroundThread: Scheduler get() = background
    @JvmStatic val sequential: Scheduler get() = Schedulers.single()
    @JvmStatic val main: Scheduler get() = AndroidSchedulers.mainThread()
    @JvmStatic val ui: Scheduler get() = main
    @JvmStatic val mainThread: Scheduler get() = main
    @JvmStatic val observeScheduler: Scheduler get() = main
}

/** Top-level names of the same schedulers. */
val bg: Scheduler get() = RxSchedulers.background
val ui: Scheduler get() = RxSchedulers.main
val backgroundScheduler: Scheduler get() = RxSchedulers.background
