package com.quavenor.core.data.cache

import androidx.compose.runtime.internal.StabilityInferred
import candlestore.FirstCandlesStore
import java.io.File
import naming.logTag

@StabilityInferred(parameters = 0)
class FirstCandlesFileCache(private val cacheDir: File) {
    private var store: FirstCandlesStore? = null

    companion object {
        val TAG = FirstCandlesFileCache::class.logTag()
    }
}
