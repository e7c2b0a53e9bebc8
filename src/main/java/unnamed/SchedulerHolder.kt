package unnamed

/** The app's schedulers: [di.AppSchedulers]. */
typealias SchedulerHolder = di.AppSchedulers
