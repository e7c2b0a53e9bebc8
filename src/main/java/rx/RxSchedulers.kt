package rx

/** The app's schedulers: [di.AppSchedulers]. */
typealias RxSchedulers = di.AppSchedulers
