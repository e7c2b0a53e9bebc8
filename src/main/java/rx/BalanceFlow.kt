package rx

/** A live stream of values (RxJava's Flowable) under its machine-made name. */
typealias BalanceFlow<T> = io.reactivex.Flowable<T>
