package io.reactivex.internal.operators.single

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** The machine-made name of the single that `map` gives. */
typealias l<T> = Single<T>

/** [source] mapped by [mapper] (`Single.map`), under its machine-made name. */
fun <T, R> l(source: SingleSource<T>, mapper: Function<in T, out R>): Single<R> = Single.wrap(source).map(mapper)
