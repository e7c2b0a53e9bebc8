package rx

import io.reactivex.Scheduler

/** The app's background scheduler ([di.AppSchedulers.background]). */
val backgroundScheduler: Scheduler get() = di.AppSchedulers.background
