package com.ixrerex.core.preload

import com.ixrerex.core.cdn.CDNCache
import java.io.File

/**
 * Loads the models plugins need. Only what the [CDNCache] already holds can be had: this app reaches no CDN,
 * so a model that is not cached is reported to the cache's listener as failed.
 */
class BalanceMediator(private val cache: CDNCache) {

    fun isCached(name: String): Boolean = cache.get(name) != null

    fun load(name: String): File? {
        cache.get(name)?.let { return it }
        cache.cdnDownloadListener?.onDownloadFailed(name, IllegalStateException("$name is not in the cache"))
        return null
    }
}
