package io.reactivex.internal.operators.flowable

import io.reactivex.Flowable
import io.reactivex.Single

/** The machine-made name of the single that `firstOrError()` gives. */
typealias k<T> = Single<T>

/** The first item of [source] as a Single (`source.firstOrError()`), under its machine-made name. */
fun <T> k(source: Flowable<T>): Single<T> = source.firstOrError()
