package com.quavenor.core.data.cache

import androidx.collection.LruCache
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.microservices.quoteshistory.response.FirstCandles
import naming.logTag

// The argument is not used: the cache always holds up to 100 entries.
@StabilityInferred(parameters = 0)
class FirstCandlesMemCache(@Suppress("UNUSED_PARAMETER") capacity: Int) {
    /**
     * LruCache drops the least recently used entry once 100 are held.
     */
    val candlesByAssetId = LruCache<Int, FirstCandles>(100)

    /**
     * Passes 0, which has no effect on the size.
     */
    constructor() : this(0)

    companion object {
        val TAG = FirstCandlesMemCache::class.logTag()
    }
}
