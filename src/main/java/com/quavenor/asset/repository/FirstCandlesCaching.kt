/*
 * Stores a loaded FirstCandles result for one asset, first in the shared in-memory cache and then
 * on disk, and logs a warning when the file save reports failure.
 */
package com.quavenor.asset.repository

import com.quavenor.core.microservices.quoteshistory.response.FirstCandles
import logging.Logger

internal class FirstCandlesCaching(private val assetId: Int) : (FirstCandles) -> Unit {

    override fun invoke(candles: FirstCandles) {
        // store candle in cache
        CandlesRepository.firstCandlesCache.run {
            synchronized(this) {
                candlesByAssetId.put(assetId, candles)
            }
        }

        // store candle to disk
        if (!CandlesRepository.fileCache.save(assetId, candles)) {
            // A failed disk save only logs, and the in-memory entry already put stays in place.
            Logger.warn(CandlesRepository.logTag, "Could not cache candles in file", null)
        }
    }
}
