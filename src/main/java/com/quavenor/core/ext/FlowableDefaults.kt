package com.quavenor.core.ext

import io.reactivex.Flowable

/** One upstream subscription shared by every subscriber, the latest item kept under backpressure. */
fun <T> Flowable<T>.withDefaults(): Flowable<T> = onBackpressureLatest().share()
