package vr

/** RxJava's Single. */
typealias Single<T> = io.reactivex.Single<T>
