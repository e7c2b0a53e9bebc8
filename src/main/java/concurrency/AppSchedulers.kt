package concurrency

/** The app's schedulers: [di.AppSchedulers]. */
typealias AppSchedulers = di.AppSchedulers
