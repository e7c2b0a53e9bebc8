package reactive

/** The app's schedulers: [di.AppSchedulers]. */
typealias AppSchedulers = di.AppSchedulers
