package vr

typealias q_2<T> = io.reactivex.Single<T>
