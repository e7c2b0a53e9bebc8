package io.reactivex.internal.operators.flowable

import io.reactivex.Flowable

/** [source] with an error replaced by [valueSupplier]'s item (`source.onErrorReturn`), under its machine-made name. */
fun <T> j0_2(source: Flowable<T>, valueSupplier: (Throwable) -> T): Flowable<T> = source.onErrorReturn(valueSupplier)
