package ge0

// R8 name of io.reactivex.Single.
typealias q<T> = io.reactivex.Single<T>
