package pricecache

import android.util.LruCache
import com.quavenor.asset.manager.QuotesManager
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** The last live price of each asset the portfolio shows, by asset id, and the snapshots of it. */
object PriceCacheStorage {
    val cache = LruCache<Int, Double>(256)

    /** The whole cache after each new price. */
    val snapshots: BehaviorProcessor<Map<Int, Double>> = BehaviorProcessor.create()

    fun emptySnapshot(): Map<Int, Double> = emptyMap()
}

/**
 * Live prices for the portfolio while a screen has it attached: each quote of a listed asset goes into
 * [PriceCacheStorage]; quotes that come while nothing is attached are dropped.
 */
object PriceCache {
    @Volatile
    private var attached = false

    @Volatile
    private var keepOnDetach = false

    /** Starts keeping prices; with [keepOnDetach] the prices outlive [detach]. */
    fun attach(keepOnDetach: Boolean) {
        this.keepOnDetach = keepOnDetach
        attached = true
    }

    fun detach() {
        attached = false
        if (!keepOnDetach) {
            PriceCacheStorage.cache.evictAll()
            PriceCacheStorage.snapshots.onNext(PriceCacheStorage.emptySnapshot())
        }
    }

    /** The prices of [assetIds] known so far, then again after each of their quotes. */
    fun observe(assetIds: List<Int>): Flowable<Map<Int, Double>> {
        val known = PriceCacheStorage.cache.snapshot().filterKeys { it in assetIds }
        return Flowable.merge(assetIds.map { QuotesManager.Impl.observeQuotes(it) })
            .filter { attached }
            .map { quote ->
                PriceCacheStorage.cache.put(quote.activeId, quote.value)
                val all = PriceCacheStorage.cache.snapshot()
                PriceCacheStorage.snapshots.onNext(all)
                all.filterKeys { it in assetIds }
            }
            .startWith(known)
    }
}
