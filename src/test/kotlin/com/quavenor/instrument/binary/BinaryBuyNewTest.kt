/*
 * Checks that BinaryInstrumentBuyNewViewModelImpl, on buy-new, sets on the tab's instrument the
 * expiration that follows the selected one in time. An InstrumentRepository is built from a tab
 * stub whose current tab points at the option's id and from a provider holding one stub manager.
 * That manager returns the option and records each expiration passed to setTradingExpiration. The
 * view model runs on Dispatchers.Default, so the test polls the record for up to 20 s and cancels
 * the scope afterwards.
 */
package com.quavenor.instrument.binary

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.tabs.TabInfo
import com.quavenor.instrument.binary.presentation.buynew.vm.BinaryInstrumentBuyNewViewModelImpl
import com.quavenor.instrument.binary.presentation.buynew.vm.NextExpirationSelection
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.InstrumentManager
import com.quavenor.instruments.InstrumentRepository
import instrument.InstrumentManagerProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tabinfo.TabInfoProvider
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** "Buy new" on the binary panel moves the tab's instrument on to the first expiration after the selected one. */
@RunWith(RobolectricTestRunner::class)
class BinaryBuyNewTest {

    private class Option(override val asset: Asset, override val selectedExpiration: TradingExpiration?) : Instrument {
        override val id: UUID = UUID.randomUUID()
        override val tradingAvailable = true
        override val isInitialized = true
        override val tradeAvailableExpirationTime: Long? = null
        /**
         * Listed out of time order: the first entry later than 1 000 in list order is 3 000, while
         * the earliest later one by time is 2 000.
         */
        override val expirations = listOf(TradingExpiration(time = 3_000), TradingExpiration(time = 1_000), TradingExpiration(time = 2_000))
    }

    private class Manager(val option: Option) : InstrumentManager {
        /**
         * Thread-safe list, since setTradingExpiration may run on a Default-dispatcher thread
         * while the test thread reads it.
         */
        val chosen = CopyOnWriteArrayList<TradingExpiration?>()
        /**
         * Only getInstrument and setTradingExpiration give the flow anything to work with; the
         * other methods never emit or complete at once.
         */
        override fun getInstrumentForAsset(asset: Asset): Single<out Instrument> = Single.never()
        override fun refreshInstrument(id: UUID, instrumentType: InstrumentType) = Completable.complete()
        override fun getInstrument(id: UUID, type: InstrumentType): Maybe<Instrument> = Maybe.just(option)
        override fun observeInstrumentChanges(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> = Flowable.never()
        /**
         * fromAction records the expiration only when the Completable is subscribed, so an entry
         * shows the change was actually run.
         */
        override fun setTradingExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: TradingExpiration?): Completable =
            Completable.fromAction { chosen.add(expiration) }
    }

    @Test
    fun buyNewSelectsTheNextExpiration() {
        val asset = TurboBinaryAsset(assetId = 1).apply { instrumentType = InstrumentType.TURBO_INSTRUMENT }
        val manager = Manager(Option(asset, TradingExpiration(time = 1_000)))
        val repository = InstrumentRepository(
            object : TabInfoProvider {
                override fun getTabInfo(assetId: Int, instrumentType: InstrumentType) = Maybe.empty<TabInfo>()
                // The BehaviorProcessor replays this tab to every subscriber, and its instrument
                // id matches the option's, so getInstrument can find it.
                override fun currentTabStream(): Flowable<TabInfo> = BehaviorProcessor.createDefault(TabInfo("tab", asset, manager.option.id))
            },
            InstrumentManagerProvider().apply { register(manager, InstrumentType.TURBO_INSTRUMENT) }
        )
        // A SupervisorJob keeps one failing child from cancelling the whole scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        try {
            BinaryInstrumentBuyNewViewModelImpl(scope, repository, NextExpirationSelection(repository)).onBuyNewClick()
            val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20)
            // Polls every 10 ms until an expiration is recorded or 20 s pass; the assertion below
            // fails if none came.
            while (manager.chosen.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
            // 2 000 is the first after the selected 1 000, though 3 000 comes first in the list
            assertEquals(listOf(TradingExpiration(time = 2_000)), manager.chosen.toList())
        } finally {
            // Cancelled in finally so coroutines started by the view model stop even when the
            // assertion fails.
            scope.cancel()
        }
    }
}
