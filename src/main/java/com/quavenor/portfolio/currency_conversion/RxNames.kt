/*
 * Thin inline wrappers that put short names on Flowable operators. Each one passes its lambda to
 * map, switchMap, doOnError or the three-mapper flatMap.
 */
package com.quavenor.portfolio.currency_conversion

import io.reactivex.Flowable
import org.reactivestreams.Publisher

// Rx operators under the short names this package's files use.
internal inline fun <T, R> Flowable<T>.I(crossinline mapper: (T) -> R): Flowable<R> = map { mapper(it) }

/**
 * With switchMap, each new upstream item cancels the inner publisher of the previous item, so only
 * the latest item's results are emitted.
 */
internal inline fun <T, R> Flowable<T>.b0(crossinline mapper: (T) -> Publisher<out R>): Flowable<R> = switchMap { mapper(it) }

internal inline fun <T, R> Flowable<T>.X(crossinline mapper: (T) -> Publisher<out R>): Flowable<R> = switchMap { mapper(it) }

/**
 * onError only runs as a side effect. The error still reaches the downstream subscriber.
 */
internal inline fun <T> Flowable<T>.w(crossinline onError: (Throwable) -> Unit): Flowable<T> = doOnError { onError(it) }

/**
 * Items, the error and the completion are each mapped to a publisher, and their outputs are merged
 * into a single stream.
 */
internal fun <T, R> Flowable<T>.z(
    onNext: (T) -> Publisher<out R>,
    onError: (Throwable) -> Publisher<out R>,
    onComplete: () -> Publisher<out R>
): Flowable<R> = flatMap({ onNext(it) }, { onError(it) }, { onComplete() })
