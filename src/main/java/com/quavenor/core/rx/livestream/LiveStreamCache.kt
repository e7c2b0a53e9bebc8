package com.quavenor.core.rx.livestream

import java.util.concurrent.ConcurrentHashMap

/**
 * Live stream suppliers by key: the supplier for a key is made by [factory] on first use and kept,
 * so every caller of the same key shares one stream.
 */
class LiveStreamCache<K : Any, V : Any>(private val factory: (K) -> V) {
    private val suppliers = ConcurrentHashMap<K, V>()

    fun get(key: K): V = suppliers.getOrPut(key) { factory(key) }
}
