package com.ixrerex.core.plugins

import com.ixrerex.core.Injected
import com.ixrerex.core.preload.BalanceMediator
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A part of the SDK that can be plugged in (a camera, an extraction, ...).
 */
interface Plugin {
    val version: String
}

/**
 * A plugin that fetches what it needs (models, assets) before a scan starts.
 */
interface PreloadablePlugin : Plugin {
    /** True while something is still missing from the cache. */
    fun needsPreload(loader: BalanceMediator): Boolean

    suspend fun preload(loader: BalanceMediator)
}

@Injected
interface PluginRegistryInterface {
    val plugins: List<Plugin>
    fun register(plugin: Plugin)
}

class PluginRegistry : PluginRegistryInterface {
    private val registered = CopyOnWriteArrayList<Plugin>()

    override val plugins: List<Plugin>
        get() = registered.toList()

    override fun register(plugin: Plugin) {
        if (registered.none { it.javaClass == plugin.javaClass }) registered += plugin
    }
}
