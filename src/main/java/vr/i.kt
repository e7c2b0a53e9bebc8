package vr

typealias i<T> = io.reactivex.Maybe<T>
