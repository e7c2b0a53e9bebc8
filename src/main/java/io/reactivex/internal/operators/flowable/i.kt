package io.reactivex.internal.operators.flowable

import io.reactivex.Flowable
import io.reactivex.functions.Action

/** [source] mapped by [mapper], running [onCancel] when cancelled, under its machine-made name. */
fun <T : Any, R : Any> i(source: Flowable<T>, mapper: (T) -> R, onCancel: Action): Flowable<R> =
    source.map(mapper).doOnCancel(onCancel)
