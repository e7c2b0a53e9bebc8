package ge0

/** RxJava's Completable. */
typealias Completable = io.reactivex.Completable
