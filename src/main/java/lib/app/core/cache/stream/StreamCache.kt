package lib.app.core.cache.stream

import java.util.concurrent.ConcurrentHashMap

/** Shared streams [S] by key: the stream of a key is made by [factory] on first use and kept. */
class StreamCache<K : Any, S : Any, T>(private val factory: (K) -> S) {
    private val streams = ConcurrentHashMap<K, S>()

    fun get(key: K): S = streams.getOrPut(key) { factory(key) }
}
