package ge0

// io.reactivex.Flowable under a machine package.
typealias BalanceFlow<T> = io.reactivex.Flowable<T>
