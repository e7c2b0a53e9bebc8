package com.quavenor.core.rx

import io.reactivex.Scheduler

/** The same schedulers as [RxSchedulers], under the other name the code uses. */
object AppSchedulers {
    @JvmStatic val background: Scheduler get() = RxSchedulers.background
    @JvmStatic val main: Scheduler get() = RxSchedulers.main
    @JvmStatic val io: Scheduler get() = RxSchedulers.io
    @JvmStatic val scheduler: Scheduler get() = RxSchedulers.background
}
