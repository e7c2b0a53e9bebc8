package com.quavenor.core.rx

import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/**
 * The values that were decided: empty [Optional]s (nothing known yet) are dropped, so a
 * `timeout` after it measures the wait for the first decided value.
 */
fun <T : Any> Flowable<Optional<T>>.toTimeoutSource(): Flowable<T> =
    filter { it.isPresent }.map { it.get() }

/** The values of the present optionals of [source] (the function form of `mapOptionalValues`). */
fun <T : Any> mapOptionalValues(source: Flowable<out Optional<T>>): Flowable<T> =
    source.filter { it.isPresent }.map { it.get() }
