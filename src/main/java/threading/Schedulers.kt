package threading

import di.AppSchedulers
import io.reactivex.Scheduler

/** The schedulers a view model observes its streams on: [ui] is the main thread. */
open class Schedulers {
    open fun ui(): Scheduler = AppSchedulers.ui
    open fun background(): Scheduler = AppSchedulers.background
}
