package ge0

// io.reactivex.Maybe under a machine package.
typealias Maybe<T> = io.reactivex.Maybe<T>
