package com.quavenor.asset.repository

import com.quavenor.core.Core
import com.quavenor.core.data.cache.FirstCandlesFileCache
import com.quavenor.core.data.cache.FirstCandlesMemCache
import com.quavenor.core.data.cache.HistoryCandlesCache
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.io.File

/**
 * The candle caches the candle results are stored in: history candles by key, first candles by
 * asset in memory and in the app's cache folder, and the loader refreshed when first candles arrive.
 */
internal object CandlesRepository {
    const val logTag = "CandlesRepository"

    val historyCandlesCache = HistoryCandlesCache()

    val firstCandlesCache = FirstCandlesMemCache()

    val fileCache by lazy { FirstCandlesFileCache(File(Core.instance.context.cacheDir, "first-candles")) }

    val firstCandlesLoader = FirstCandlesLoader()

    /** Tells whoever loads first candles to load them again. */
    class FirstCandlesLoader {
        private val refreshes = PublishProcessor.create<Unit>()

        /** A signal for each refresh asked for. */
        fun refreshes(): Flowable<Unit> = refreshes

        fun refresh() = refreshes.onNext(Unit)
    }
}
