package ge0

// io.reactivex.Completable under a machine package.
typealias Completable = io.reactivex.Completable
