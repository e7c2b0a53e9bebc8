package ge0

/** RxJava's Flowable. */
typealias Flowable<T> = io.reactivex.Flowable<T>
