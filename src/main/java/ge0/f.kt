package ge0

// R8 name of io.reactivex.Flowable.
typealias f<T> = io.reactivex.Flowable<T>
