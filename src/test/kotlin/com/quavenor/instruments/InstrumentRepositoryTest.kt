/*
 * Tests InstrumentRepository against a tab stream held in a BehaviorProcessor and a turbo manager
 * that serves instruments from a map and change events from a PublishProcessor filtered by
 * instrument id. The repository is subscribed once with the expirationChanged filter. The test
 * then pushes a strike-only event, an event with another change mask, a renamed tab that keeps the
 * same instrument id, and a tab with a new instrument id. The exact list of tags at the end shows
 * which of these pushes produced a value.
 */
package com.quavenor.instruments

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.tabs.TabInfo
import instrument.InstrumentManagerProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import tabinfo.TabInfoProvider
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The current tab's instrument: current value, filtered change events, restart only on another instrument. */
class InstrumentRepositoryTest {

    /**
     * The tag tells apart objects that share an id, since change events reuse first.id.
     * Expirations are null, so only the tag and id matter here.
     */
    private class TestInstrument(override val id: UUID, override val asset: Asset, val tag: String) : Instrument {
        override val tradingAvailable = true
        override val isInitialized = true
        override val tradeAvailableExpirationTime: Long? = null
        override val expirations: List<TradingExpiration>? = null
        override val selectedExpiration: TradingExpiration? = null
    }

    /**
     * getInstrument returns an empty Maybe for an unknown id, because fromCallable completes empty
     * when the lambda returns null. getInstrumentForAsset never emits, so the repository has to
     * reach instruments through getInstrument.
     */
    private class TestManager : InstrumentManager {
        val stored = HashMap<UUID, Instrument>()
        /**
         * A PublishProcessor drops anything sent before it has a subscriber, which is why the test
         * polls hasSubscribers before pushing events.
         */
        val events = PublishProcessor.create<InstrumentChangedEvent>()
        override fun getInstrumentForAsset(asset: Asset): Single<out Instrument> = Single.never()
        override fun refreshInstrument(id: UUID, instrumentType: InstrumentType) = Completable.complete()
        override fun getInstrument(id: UUID, type: InstrumentType): Maybe<Instrument> = Maybe.fromCallable { stored[id] }
        override fun observeInstrumentChanges(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> =
            events.filter { it.instrument.id == id }
    }

    /**
     * The turbo type makes the provider route this asset to the manager registered for
     * TURBO_INSTRUMENT.
     */
    private val asset = TurboBinaryAsset(assetId = 1).apply { instrumentType = InstrumentType.TURBO_INSTRUMENT }
    /**
     * The processor replays its latest tab to a new subscriber, so the tab sent before subscribing
     * still reaches the repository.
     */
    private val tabs = BehaviorProcessor.create<TabInfo>()
    private val manager = TestManager()
    private val repository = InstrumentRepository(
        object : TabInfoProvider {
            // getTabInfo is always empty, so only currentTabStream feeds the repository.
            override fun getTabInfo(assetId: Int, instrumentType: InstrumentType) = Maybe.empty<TabInfo>()
            override fun currentTabStream(): Flowable<TabInfo> = tabs
        },
        InstrumentManagerProvider().apply { register(manager, InstrumentType.TURBO_INSTRUMENT) }
    )

    @Test
    fun followsTabAndPassesOnlyExpirationChanges() {
        val first = TestInstrument(UUID.randomUUID(), asset, "first")
        val second = TestInstrument(UUID.randomUUID(), asset, "second")
        manager.stored[first.id] = first
        manager.stored[second.id] = second
        tabs.onNext(TabInfo("tab", asset, first.id))

        val seen = repository.observeFilteredInstruments(InstrumentRepository.expirationChanged)
            .map { (it as TestInstrument).tag }.test()
        seen.awaitCount(1)
        // the change events are subscribed to after the current instrument came (not a fixed sleep: slow machines)
        val deadline = System.currentTimeMillis() + 20_000
        // Polls every 10 ms for up to 20 s. Events pushed before the repository subscribes to
        // changes would be lost.
        while (!manager.events.hasSubscribers() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        manager.events.onNext(InstrumentChangedEvent(TestInstrument(first.id, asset, "strike only"), InstrumentChangedEvent.STRIKE))
        // This event has a change mask other than STRIKE alone and is expected to arrive as the
        // second value.
        manager.events.onNext(InstrumentChangedEvent(TestInstrument(first.id, asset, "new expiration"), 0x402))
        // The instrument id is unchanged, so this is expected to add no value. Three values in all
        // are asserted.
        tabs.onNext(TabInfo("tab renamed", asset, first.id))
        seen.awaitCount(2)
        tabs.onNext(TabInfo("tab", asset, second.id))
        seen.awaitCount(3)
        // Waits up to 200 ms so that any extra emission is caught before the exact comparison.
        seen.awaitDone(200, TimeUnit.MILLISECONDS)

        assertEquals(listOf("first", "new expiration", "second"), seen.values())
    }
}
