/*
 * Checks that GetNotAcceptedDealsExistenceUseCaseImpl emits whether deals are blocked from a
 * feature map, the current tab and quotes. Stubs give a tab whose asset has no schedule and a
 * quote stream with one value. A BehaviorProcessor holds the feature map, so the test can switch
 * the flag after subscribing. The expected sequence false, true, false shows the result following
 * the flag while the asset stays closed.
 */
package com.quavenor.instrument

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.tabs.TabInfo
import com.quavenor.instrument.notaccepteddeals.GetNotAcceptedDealsExistenceUseCaseImpl
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.processors.BehaviorProcessor
import org.junit.Test
import quotes.AssetQuote
import tabinfo.TabInfoProvider
import java.util.UUID

/** "not-accept-deals": with the flag on, buying is blocked while the tab's asset is closed. */
class NotAcceptedDealsTest {

    /**
     * Starts with an empty map so the first emission has the flag off; getFeature reads the
     * processor's current value, so it agrees with what observeFeatures last emitted.
     */
    private val flag = BehaviorProcessor.createDefault(mapOf<String, Feature>())

    private val features = object : FeaturesProvider {
        override fun getFeature(name: String) = flag.value!![name]
        override fun observeFeatures(): Flowable<Map<String, Feature>> = flag
    }

    private val tabs = object : TabInfoProvider {
        // no schedule: the asset is closed at any time
        private val tab = TabInfo("1", TurboBinaryAsset(assetId = 7).apply { instrumentType = InstrumentType.TURBO_INSTRUMENT }, UUID.randomUUID())
        // Both lookups return the same tab, whatever asset id or type is asked for.
        override fun getTabInfo(assetId: Int, instrumentType: InstrumentType): Maybe<TabInfo> = Maybe.just(tab)
        override fun currentTabStream(): Flowable<TabInfo> = Flowable.just(tab)
    }

    /**
     * Markup quotes never emit; observeQuotes gives one quote of 1.0 for the asked asset.
     */
    private val quotes = object : QuotesManager {
        override fun getMarkupQuotes(activeId: Int, candleSize: Int, instrumentType: InstrumentType, leverage: Int, expiration: ExpirationType): Flowable<MarkupQuote> = Flowable.never()
        override fun observeQuotes(assetId: Int): Flowable<AssetQuote> = Flowable.just(AssetQuote(activeId = assetId, value = 1.0))
    }

    private val clock = TimeManager()

    @Test
    fun aClosedAssetBlocksDealsOnlyWhileTheFlagIsOn() {
        val useCase = GetNotAcceptedDealsExistenceUseCaseImpl(tabs, features, clock, quotes)
        val blocked = useCase().test()
        // Flag absent: not blocked, even though the asset is closed.
        blocked.assertValuesOnly(false)
        flag.onNext(mapOf("not-accept-deals" to Feature(name = "not-accept-deals", status = "enabled")))
        // Waits for the second value before asserting, since it follows the processor's new map.
        blocked.awaitCount(2)
        blocked.assertValuesOnly(false, true)
        // An empty map removes the flag, so the result falls back to false.
        flag.onNext(mapOf())
        blocked.awaitCount(3)
        blocked.assertValuesOnly(false, true, false)
    }
}
