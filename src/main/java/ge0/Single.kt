package ge0

// io.reactivex.Single under a machine package.
typealias Single<T> = io.reactivex.Single<T>
