/*
 * Checks AmountCalculatorExposureUseCaseImpl against a StandInServer with tick 0, signed in by the
 * SignedInSession rule. The test adds a 40.0 blitz deal on the real balance that runs for one
 * minute from now, and selects that balance. For each instrument type, exposure builds an
 * InstrumentRepository whose current tab points at an Option and whose manager is registered for
 * that type. The use case's stream is read once through first, which idles the main looper until a
 * value or an error arrives. Expected: exposure 40 and max 5000 at once, 0 at the end of a
 * 2-minute blitz, and IllegalArgumentException for forex.
 */
package com.quavenor.keyboard

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.RisksRequests
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.tabs.TabInfo
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.InstrumentManager
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.keyboard.calculator.AmountCalculatorExposureUseCaseImpl
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import instrument.InstrumentManagerProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subscribers.TestSubscriber
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.OptionDeal
import standin.server.ServerState
import standin.server.StandInServer
import tabinfo.TabInfoProvider
import java.util.UUID

/**
 * The calculator's exposure for the real balance: the server sums the deals still running at the
 * moment asked for (now, or now + the blitz length); forex is refused without a request.
 */
@RunWith(RobolectricTestRunner::class)
class ExposureLookupTest {

    /**
     * Held apart from the server so the test can add deals and read balances directly.
     */
    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * A minimal Instrument. Each instance gets a random id, and expirations holds only the
     * selected expiration, or nothing when that is null.
     */
    private class Option(override val asset: Asset, override val selectedExpiration: TradingExpiration?) : Instrument {
        override val id: UUID = UUID.randomUUID()
        override val tradingAvailable = true
        override val isInitialized = true
        override val tradeAvailableExpirationTime: Long? = null
        override val expirations = listOfNotNull(selectedExpiration)
    }

    /**
     * Wires a new repository for the given type. getInstrument returns the option whatever id is
     * asked for, and the other manager calls either never emit or complete at once.
     */
    private fun exposure(type: InstrumentType, expiration: TradingExpiration?): Flowable<com.quavenor.core.microservices.risks.response.Exposure> {
        val option = Option(TurboBinaryAsset(assetId = 1).apply { instrumentType = type }, expiration)
        val manager = object : InstrumentManager {
            override fun getInstrumentForAsset(asset: Asset): Single<out Instrument> = Single.never()
            override fun refreshInstrument(id: UUID, instrumentType: InstrumentType) = Completable.complete()
            override fun getInstrument(id: UUID, type: InstrumentType): Maybe<Instrument> = Maybe.just(option)
            override fun observeInstrumentChanges(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> = Flowable.never()
            override fun setTradingExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: TradingExpiration?) = Completable.complete()
        }
        val repository = InstrumentRepository(
            object : TabInfoProvider {
                override fun getTabInfo(assetId: Int, instrumentType: InstrumentType) = Maybe.empty<TabInfo>()
                // createDefault hands each subscriber the tab for the option's asset and id at
                // once.
                override fun currentTabStream(): Flowable<TabInfo> = BehaviorProcessor.createDefault(TabInfo("tab", option.asset, option.id))
            },
            InstrumentManagerProvider().apply { register(manager, type) }
        )
        // The use case reads the balance from BalanceMediator.instance, the time from the core
        // time manager and the exposure from RisksRequests.Impl.
        return AmountCalculatorExposureUseCaseImpl(BalanceMediator.instance, repository, CoreServices.timeManager(), RisksRequests.Impl)
            .subscribeOnExposure()
    }

    @Test
    fun theServerSumsTheDealsRunningAtTheMomentAsked() {
        val real = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL)
        val now = System.currentTimeMillis()
        // Adds the deal while holding the state's monitor. It runs from now to now + 60 000 ms on
        // asset 1 with amount 40.0.
        synchronized(state) {
            state.options += OptionDeal(state.nextId(), real.id, state.assets.first { it.id == 1 }, "blitz", true, 40.0, 85, 1.08, now, now + 60_000)
        }
        BalanceMediator.setSelectedBalanceId(real.id).blockingAwait()
        // Waits until the mediator reports the real balance as selected, so the lookups below run
        // for it.
        DepositFlowHost.idle { BalanceMediator.instance.getSelectedBalance()?.isReal == true }

        // asked for now: the deal runs
        val atOnce = first(exposure(InstrumentType.BLITZ_INSTRUMENT, null)).values().single()
        // The single running deal gives exactly its amount, 40.0.
        assertEquals(40.0, atOnce.exposure, 1e-9)
        assertEquals(5000.0, atOnce.maxExposure, 1e-9)
        // a 2-minute blitz is asked for its end, when the 1-minute deal is over
        val blitz = first(exposure(InstrumentType.BLITZ_INSTRUMENT, TradingExpiration(period = 120_000))).values().single()
        assertEquals(0.0, blitz.exposure, 1e-9)
        // forex has no exposure lookup
        first(exposure(InstrumentType.FOREX_INSTRUMENT, null)).assertError(IllegalArgumentException::class.java)
    }

    /** Waits (the main looper running) for the first answer or an error. */
    private fun <T> first(source: Flowable<T>): TestSubscriber<T> {
        // take(1) lets the stream complete after its first value. Dispose then ends the
        // subscription, and the subscriber is returned for its recorded values or error.
        val subscriber = source.take(1).test()
        DepositFlowHost.idle { subscriber.valueCount() > 0 || subscriber.errorCount() > 0 }
        subscriber.dispose()
        return subscriber
    }
}
