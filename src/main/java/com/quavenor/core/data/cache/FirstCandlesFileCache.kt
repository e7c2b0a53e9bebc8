package com.quavenor.core.data.cache

import androidx.compose.runtime.internal.StabilityInferred
import candlestore.FirstCandlesStore
import com.quavenor.core.microservices.quoteshistory.response.FirstCandles
import java.io.File
import json.JsonMapper
import naming.logTag

@StabilityInferred(parameters = 0)
class FirstCandlesFileCache(private val cacheDir: File) {
    private var store: FirstCandlesStore? = null

    /** Writes an asset's first candles as JSON to its file in the cache folder; false when that fails. */
    fun save(assetId: Int, candles: FirstCandles): Boolean =
        runCatching { cacheDir.mkdirs(); File(cacheDir, "$assetId.json").writeText(JsonMapper.get().toJson(candles)) }.isSuccess

    companion object {
        val TAG = FirstCandlesFileCache::class.logTag()
    }
}
