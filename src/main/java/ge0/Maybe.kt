package ge0

/** RxJava's Maybe. */
typealias Maybe<T> = io.reactivex.Maybe<T>
