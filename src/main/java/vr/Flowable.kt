package vr

/** RxJava's Flowable. */
typealias Flowable<T> = io.reactivex.Flowable<T>
