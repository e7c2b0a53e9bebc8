package com.quavenor.core.ext

import io.reactivex.Flowable

/** Each item of the stream as Unit: only that something came counts. */
fun <T : Any> Flowable<T>.toUnit(): Flowable<Unit> = map { Unit }
