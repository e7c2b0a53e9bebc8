package com.quavenor.core.rx

import io.reactivex.Single

/**
 * Waits for every single of [singles] and gives their results as one list, in the list's order;
 * the first error fails the whole.
 */
fun <T> zipSingles(singles: List<Single<out T>>): Single<List<T>> =
    if (singles.isEmpty()) Single.just(emptyList())
    else Single.zip(singles) { results -> results.map { @Suppress("UNCHECKED_CAST") (it as T) } }
