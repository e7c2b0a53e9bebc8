package reactive

/** RxJava's Flowable under the name the code imports it by. */
typealias BalanceFlow<T> = io.reactivex.Flowable<T>
