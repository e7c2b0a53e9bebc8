package com.quavenor.core.util

import assets.AssetManager
import javax.inject.Provider

/** The assets a screen's asset stream comes from (the cross-margin TP/SL dialog's binding). */
class AssetFlowFactory(private val assets: Provider<AssetManager>, private val id: Int) : Provider<AssetManager> {
    override fun get(): AssetManager = assets.get()
}
