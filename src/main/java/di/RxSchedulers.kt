package di

/** The app's schedulers: [AppSchedulers]. */
typealias RxSchedulers = AppSchedulers
