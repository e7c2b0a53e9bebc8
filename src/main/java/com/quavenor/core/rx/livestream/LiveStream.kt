package com.quavenor.core.rx.livestream

import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap

/**
 * Live streams by key: the supplier of a key is made by [factory] on first use and kept, so every
 * caller of one key shares its stream.
 */
class LiveStream<K : Any, T, R>(val factory: (K) -> RxLiveStreamSupplier<T, R>) {
    /** The suppliers made so far; callers that pool their keys look them up and add them here. */
    val suppliers = ConcurrentHashMap<K, RxLiveStreamSupplier<T, R>>()

    fun supplier(key: K): RxLiveStreamSupplier<T, R> = suppliers.getOrPut(key) { factory(key) }

    /** The stream of [key]. */
    operator fun get(key: K): Flowable<R> = supplier(key).getMappedStream()
}
