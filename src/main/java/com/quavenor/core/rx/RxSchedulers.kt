package com.quavenor.core.rx

import io.reactivex.Scheduler
import di.AppSchedulers

/** The app's Rx schedulers under the core name: the same object as [di.AppSchedulers]. */
typealias RxSchedulers = di.AppSchedulers

/** Top-level names of the same schedulers. */
val bg: Scheduler get() = di.AppSchedulers.background
val ui: Scheduler get() = di.AppSchedulers.ui
val backgroundScheduler: Scheduler get() = di.AppSchedulers.background
