/*
 * Holds the process-wide preload state: init builds or receives a CDN cache and a BalanceMediator,
 * resolves the plugin registry through ServiceLocator, and marks the object ready. preloadIfNeeded
 * then starts a single PreloadRunner coroutine on the main dispatcher, and cancel and clean stop
 * it or delete the cache directory. Each of these three calls fails with IllegalStateException
 * until init has run. dispose clears the ready flag and the callback and stops running work.
 */
package com.ixrerex.sdk.preload

import android.content.Context

import androidx.annotation.Keep

import com.ixrerex.commons.log.Log
import com.ixrerex.core.ServiceLocator
import com.ixrerex.core.cdn.CDNCache
import com.ixrerex.core.environment.Environment
import com.ixrerex.core.plugins.PluginRegistryInterface
import com.ixrerex.core.preload.BalanceMediator

import fileio.FromPointsCalculatorUseCase

import jobs.newJob

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

@Keep
object IxrerexPreloader {
    private var isInitialized = false

    private val mainScope = CoroutineScope(Dispatchers.Main) + newJob()
    private var preloadingJob: Job? = null
    
    internal lateinit var cdnModelLoader: BalanceMediator
    private lateinit var cdnCache: CDNCache
    internal lateinit var pluginRegistry: PluginRegistryInterface
    /**
     * Held weakly so the preloader does not keep the callback's owner alive; every read goes
     * through get() and tolerates null.
     */
    internal var callback: WeakReference<IxrerexPreloadCallback>? = null
    internal var counter = AtomicInteger(0)
    
    fun init(context: Context) {
        val cache = CDNCache(true).apply {
            directory = Environment.getDataDirectory(context)
            cdnDownloadListener = IxrerexPreloaderInitCdnCacheListener()
        }
        val cdnModelLoader = BalanceMediator(cache)
        
        init(context, cache, cdnModelLoader)
    }
    
    /**
     * ServiceLocator.init must run before the registry lookup, and isInitialized is set last so
     * the checks pass only once every field is assigned.
     */
    internal fun init(context: Context, cdnCache: CDNCache, cdnModelLoader: BalanceMediator) {
        ServiceLocator.init(context)
        pluginRegistry = ServiceLocator.getServiceImplementation(PluginRegistryInterface::class.java)
        
        this.cdnCache = cdnCache
        this.cdnModelLoader = cdnModelLoader
        
        isInitialized = true
    }
    
    fun setCallback(callback: IxrerexPreloadCallback) {
        IxrerexPreloader.callback = WeakReference(callback)
    }
    
    fun preloadIfNeeded() {
        check(isInitialized) { "init(context) must be called before using this function" }
        
        // At most one preload runs at a time; a call while the job is active returns without
        // starting another.
        if (preloadingJob?.isActive == true) {
            return
        }
        
        // A missing callback only logs a warning; the preload still starts.
        if (callback?.get() == null) {
            Log.w("IxrerexPreloader", "Preload started without callback attached!")
        }

        preloadingJob = mainScope.launch {
            // Skips the run instead of throwing if pluginRegistry was never assigned.
            if (::pluginRegistry.isInitialized) {
                PreloadRunner().run()
            }
        }
    }
    
    fun cancel() {
        check(isInitialized) { "init(context) must be called before using this function" }
        
        preloadingJob?.cancel()
        preloadingJob = null
        // The callback is told the preload finished even when no job was running.
        callback?.get()?.preloadFinished()
    }
    
    fun clean() {
        check(isInitialized) { "init(context) must be called before using this function" }
        
        FromPointsCalculatorUseCase.deleteDirectory(cdnCache.directory)
    }
    
    /**
     * No init check here, so dispose is allowed at any time.
     */
    fun dispose() {
        isInitialized = false
        callback = null
        // Only the scope's children are cancelled, so mainScope stays usable for preloads launched
        // after a later init.
        mainScope.coroutineContext.cancelChildren()
    }
}
