/*
 * Builds TabInfo values by joining TabHelper's tabs with asset data from AssetManager. getTabInfo
 * is a one-shot lookup for a given asset and instrument type. currentTabStream follows the
 * helper's current tab and rebuilds its info from the live asset stream. TabHelper is fetched from
 * its Lazy on every call, not kept in a field.
 */
package com.quavenor.hor.managers.tab

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.tabs.TabInfo
import dagger.Lazy
import io.reactivex.Flowable
import io.reactivex.Maybe
import rx.toMaybe
import rx.transform
import tabinfo.TabInfoProvider

class TabInfoProviderImpl(
    val assetManager: AssetManager,
    val tabHelperLazy: Lazy<TabHelper>
) : TabInfoProvider {
    /** @see [TabInfoProvider.getTabInfo] */
    override fun getTabInfo(assetId: Int, instrumentType: InstrumentType): Maybe<TabInfo> {
        // The sparse collection's values are copied into a list so find can be used. The first tab
        // matching both asset id and instrument type wins, and no match gives an empty Maybe.
        val tabSparse = tabHelperLazy.get().tabSparse
        val size = tabSparse.size()
        val tabs = ArrayList<TabHelper.Tab>(size)
        for (index in 0 until size) {
            tabs.add(tabSparse.valueAt(index))
        }
        return tabs.find { it.assetId == assetId && it.instrumentType == instrumentType }
            .toMaybe()
            .flatMap(::createTabInfoMaybe)
    }

    /** @see [TabInfoProvider.currentTabStream] */
    override fun currentTabStream(): Flowable<TabInfo> =
        tabHelperLazy.get().tabStream.value
            .transform()
            .switchMap(::createTabInfo)

    // Uses the tab's own asset and falls back to the asset manager's lookup
    private fun createTabInfoMaybe(tab: TabHelper.Tab): Maybe<TabInfo> =
        tab.asset.toMaybe()
            .switchIfEmpty(assetManager.findAsset(tab.assetId, tab.instrumentType))
            .map { asset -> TabInfo(tab.id.toString(), asset, tab.instrumentId) }

    /**
     * A missing asset id becomes Asset.EMPTY instead of dropping the emission. The caption is
     * written before distinctUntilChanged runs, so the tab's caption updates even when no new
     * TabInfo is emitted. Dedupe compares asset names only, so other asset changes with the same
     * name are swallowed.
     */
    private fun createTabInfo(tab: TabHelper.Tab): Flowable<TabInfo> =
        assetManager.getAssetsStream(tab.instrumentType)
            .map { assets -> assets[tab.assetId] ?: Asset.EMPTY }
            .doOnNext { asset -> tab.caption = asset.assetName }
            .distinctUntilChanged { old, new -> old.assetName == new.assetName }
            .map { asset -> TabInfo(tab.id.toString(), asset, tab.instrumentId) }
}
