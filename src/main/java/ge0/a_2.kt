package ge0

// R8 name of io.reactivex.Completable.
typealias a_2 = io.reactivex.Completable
