package ei

import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the value of a key once ([loader]) and gives it to every later reader; a failed load is
 * not kept, so the next read tries again.
 */
class MemoizingCache<K : Any, T : R, R>(private val loader: (K) -> Single<T>) {

    private val values = ConcurrentHashMap<K, Single<T>>()

    fun get(key: K): Flowable<R> =
        values.getOrPut(key) { loader(key).doOnError { values.remove(key) }.cache() }.toFlowable().map { it as R }

    /** Forgets every value. */
    fun clear() = values.clear()
}
