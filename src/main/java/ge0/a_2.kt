package ge0

/** RxJava's Completable under its machine-made name. */
typealias a_2 = io.reactivex.Completable
