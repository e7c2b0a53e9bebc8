package vo

/** RxJava's Flowable under its machine-made name. */
typealias f<T> = io.reactivex.Flowable<T>
