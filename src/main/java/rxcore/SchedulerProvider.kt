package rxcore

/** The app's schedulers: [di.AppSchedulers]. */
typealias SchedulerProvider = di.AppSchedulers
