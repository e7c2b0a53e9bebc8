package rxcache

import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.rx.livestream.mappedStream
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap

/**
 * One shared live stream per key, made from [factory] on first request. The factory's stream
 * carries [Optional]s ([O]): an empty one means "no value for this key", so readers get only the
 * present values ([V]).
 */
class MemoizingCache<K : Any, O : Optional<V>, V : Any>(private val factory: (K) -> Flowable<O>) {

    private val suppliers = ConcurrentHashMap<K, RxLiveStreamSupplier<Optional<V>, V>>()

    operator fun get(key: K): Flowable<V> =
        suppliers.getOrPut(key) {
            RxLiveStreamSupplier.fromOptionalStream("MemoizingCache", factory(key).map<Optional<V>> { it })
        }.mappedStream
}
