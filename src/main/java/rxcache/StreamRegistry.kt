package rxcache

import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap

/**
 * One shared stream per key, made by [factory] on first request. Each stream replays its latest
 * value to new subscribers. [R] is the type of the values that the stream's items carry.
 */
class StreamRegistry<K : Any, T : Any, R>(private val factory: (K) -> Flowable<T>) {

    private val streams = ConcurrentHashMap<K, Flowable<T>>()

    fun stream(key: K): Flowable<T> =
        streams.getOrPut(key) { factory(key).replay(1).refCount() }
}
