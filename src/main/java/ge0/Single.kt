package ge0

/** RxJava's Single. */
typealias Single<T> = io.reactivex.Single<T>
