package rxschedulers

/** The app's background schedulers: [di.AppSchedulers]. */
typealias BackgroundSchedulers = di.AppSchedulers
