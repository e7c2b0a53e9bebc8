package ge0

/** RxJava's Single under its machine-made name. */
typealias q<T> = io.reactivex.Single<T>
