package com.ixrerex.sdk.preload

import com.ixrerex.commons.log.Log
import com.ixrerex.core.cdn.CDNDownloadListener
import com.ixrerex.core.plugins.PreloadablePlugin
import java.io.File

/**
 * Told when a preload ends.
 */
interface IxrerexPreloadCallback {
    fun preloadFinished()
    fun preloadError(error: Throwable) {}
}

/**
 * Passes CDN failures during a preload on to the preloader's callback.
 */
internal class IxrerexPreloaderInitCdnCacheListener : CDNDownloadListener {
    override fun onDownloadStarted(name: String) {
        Log.v("IxrerexPreloader", "Loading $name")
    }

    override fun onDownloadFinished(name: String, file: File) {
        Log.v("IxrerexPreloader", "Loaded $name")
    }

    override fun onDownloadFailed(name: String, error: Throwable) {
        IxrerexPreloader.callback?.get()?.preloadError(error)
    }
}

/**
 * Runs the preloads of the registered plugins that need one, one after another, then reports the end.
 */
internal class PreloadRunner {
    suspend fun run() {
        val loader = IxrerexPreloader.cdnModelLoader
        val plugins = IxrerexPreloader.pluginRegistry.plugins
            .filterIsInstance<PreloadablePlugin>()
            .filter { it.needsPreload(loader) }
        IxrerexPreloader.counter.set(plugins.size)
        for (plugin in plugins) {
            try {
                plugin.preload(loader)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                Log.w("IxrerexPreloader", "Preload of ${plugin.javaClass.simpleName} failed", e)
                IxrerexPreloader.callback?.get()?.preloadError(e)
            }
            IxrerexPreloader.counter.decrementAndGet()
        }
        IxrerexPreloader.callback?.get()?.preloadFinished()
    }
}
