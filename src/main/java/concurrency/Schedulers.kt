package concurrency

/** See [threading.Schedulers]. */
typealias Schedulers = threading.Schedulers
