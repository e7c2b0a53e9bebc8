package com.quavenor.asset_info

import com.google.gson.JsonObject
import com.quavenor.core.tabs.TabInfo
import com.quavenor.core.tabs.TabModelFacade
import io.reactivex.Flowable

/** The analytics parameters of the asset-info screen: the tab's asset and instrument type. */
object InfoAssetAnalyticsHelper {
    fun toParams(info: TabInfo): JsonObject = JsonObject().apply {
        addProperty("asset_id", info.assetId)
        addProperty("instrument_type", info.instrumentType.serverValue)
    }

    /** The current tab once, for an event about what the screen shows now. */
    fun tabInfoChanges(): Flowable<TabInfo> = TabModelFacade.infoProvider.observeTabInfo().take(1)
}
