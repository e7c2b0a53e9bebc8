package ge0

// io.reactivex.Flowable under a machine package.
typealias Flowable<T> = io.reactivex.Flowable<T>
