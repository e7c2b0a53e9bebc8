package vr

/** RxJava's Flowable under its machine-made name. */
typealias e_2<T> = io.reactivex.Flowable<T>
