/*
 * Checks BinaryInstrumentConfirmationViewModelImpl with stubs for every dependency, including an
 * InstrumentRepository built from one binary option. The view model runs in a Default-dispatcher
 * scope, so results are read through thread-safe lists and a polling helper. The order matters:
 * the quote and the one-click state are awaited first, then the toggle is checked. Next the
 * delegate state is set to one-click and confirm is pressed, and last the saved amount, the
 * navigation count and the buy arguments are checked.
 */
package com.quavenor.instrument.binary

import amountusecase.AmountValueUseCase
import calculator.AmountCalculatorLastValueRepository
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.tabs.TabInfo
import com.quavenor.instrument.binary.domain.usecase.BinaryInstrumentBuyUseCase
import com.quavenor.instrument.binary.presentation.confirmation.vm.BinaryInstrumentConfirmationViewModelImpl
import com.quavenor.instrument.binary.presentation.delegate.vm.BinaryInstrumentDelegateState
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.instruments.InstrumentManager
import com.quavenor.instruments.InstrumentRepository
import ef.BuyOneClickSettings
import instrument.InstrumentManagerProvider
import interactor.DelegateStateInteractor
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quotes.AssetQuote
import ss.ExpirableFormatter
import tabinfo.TabInfoProvider
import wr.NavigationUseCase
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The binary deal confirmation shows the asset's live quote, flips the one-click setting, and on
 * confirm moves on, buys with the one-click flag the panel set and keeps the amount for the balance.
 */
@RunWith(RobolectricTestRunner::class)
class BinaryConfirmationTest {

    private class Option(override val asset: Asset) : Instrument {
        override val id: UUID = UUID.randomUUID()
        override val tradingAvailable = true
        override val isInitialized = true
        override val tradeAvailableExpirationTime: Long? = null
        override val expirations = listOf(TradingExpiration(time = 60_000))
        /**
         * The single expiration is also the selected one, so the option is ready to buy.
         */
        override val selectedExpiration = expirations.first()
    }

    private class Manager(val option: Option) : InstrumentManager {
        override fun getInstrumentForAsset(asset: Asset): Single<out Instrument> = Single.never()
        override fun refreshInstrument(id: UUID, instrumentType: InstrumentType) = Completable.complete()
        override fun getInstrument(id: UUID, type: InstrumentType): Maybe<Instrument> = Maybe.just(option)
        override fun observeInstrumentChanges(id: UUID, type: InstrumentType): Flowable<InstrumentChangedEvent> = Flowable.never()
        override fun setTradingExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: TradingExpiration?): Completable = Completable.complete()
    }

    @Test
    fun confirmBuysWithTheOneClickFlagAndKeepsTheAmount() {
        // Precision 3 is why the quote 1.23456 is expected as 1.235 on the screen.
        val asset = TurboBinaryAsset(assetId = 1, precision = 3).apply { instrumentType = InstrumentType.BINARY_INSTRUMENT }
        val manager = Manager(Option(asset))
        val instruments = InstrumentRepository(
            object : TabInfoProvider {
                override fun getTabInfo(assetId: Int, instrumentType: InstrumentType) = Maybe.empty<TabInfo>()
                override fun currentTabStream(): Flowable<TabInfo> = BehaviorProcessor.createDefault(TabInfo("tab", asset, manager.option.id))
            },
            InstrumentManagerProvider().apply { register(manager, InstrumentType.BINARY_INSTRUMENT) }
        )
        val quotes = object : QuotesManager {
            override fun getMarkupQuotes(activeId: Int, candleSize: Int, instrumentType: InstrumentType, leverage: Int, expiration: com.quavenor.core.data.model.ExpirationType) = Flowable.never<MarkupQuote>()
            // One fixed quote for whatever asset is observed; markup quotes above never emit.
            override fun observe(assetId: Int): Flowable<AssetQuote> = Flowable.just(AssetQuote(activeId = assetId, value = 1.23456))
        }
        // The final assertion expects addValue to receive 42, this balance's first value, as its
        // second argument.
        val balance = BalanceData(Balance(42L, 1L, 4, "USD", 100.0, 0.0, false))
        // Every mediator method returns the same balance or a stream of just that balance.
        val balances = object : BalanceMediator {
            override fun getSelectedBalance() = balance
            override fun getSelectedBalanceType() = balance.balance.type
            override fun getSelectedBalanceAmount() = balance.balance.amount
            override fun findBalanceById(id: Long?) = balance
            override fun isMarginal(): Flowable<Boolean> = Flowable.just(false)
            override fun observeBalances(): Flowable<List<BalanceData>> = Flowable.just(listOf(balance))
            override fun observeMainBalance(): Flowable<BalanceData> = Flowable.just(balance)
            override fun observeSelectedBalance(): Flowable<BalanceData> = Flowable.just(balance)
            override fun resetPracticeBalance(): Completable = Completable.complete()
        }
        val amount = object : AmountValueUseCase {
            // The amount starts at 25.0, the value expected to be saved on confirm; increase and
            // decrease do nothing.
            private val value = MutableStateFlow(25.0)
            override fun getAmount(): StateFlow<Double> = value
            override fun increase() = Unit
            override fun decrease() = Unit
            override fun setAmount(value: Double) { this.value.value = value }
        }
        // Starts off; setEnabled pushes into the same processor, so a toggle reaches both
        // observeEnabled and the assert reading value.
        val oneClick = BehaviorProcessor.createDefault(false)
        val settings = object : BuyOneClickSettings {
            override fun observeEnabled(): Flowable<Boolean> = oneClick
            override fun setEnabled(enabled: Boolean) = oneClick.onNext(enabled)
        }
        // Each buy call is recorded as the list isCall, confirmed, forceConfirmation.
        val bought = CopyOnWriteArrayList<List<Boolean>>()
        val buy = object : BinaryInstrumentBuyUseCase {
            override suspend fun buy(isCall: Boolean, confirmed: Boolean, forceConfirmation: Boolean) {
                bought += listOf(isCall, confirmed, forceConfirmation)
            }
        }
        var navigated = 0
        val saved = CopyOnWriteArrayList<Pair<Double, Int>>()
        // Only addValue matters here; it records the value paired with the type argument it was
        // given.
        val lastValues = object : AmountCalculatorLastValueRepository {
            override fun getValues(instrumentType: Int) = emptyList<Double>()
            override fun getLastValue(instrumentType: Int) = 0.0
            override fun addValue(value: Double, instrumentType: Int) { saved += value to instrumentType }
        }
        // A real interactor whose state the test sets later to pass the panel's one-click flag.
        val state = DelegateStateInteractor()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        try {
            val model = BinaryInstrumentConfirmationViewModelImpl(
                scope, quotes, ExpirableFormatter(), balances, amount, settings, buy,
                object : NavigationUseCase { override fun navigate() { navigated++ } },
                lastValues, state, instruments
            )
            // Keeps a collector on oneClickChecked so its value can be awaited below.
            scope.launch { model.oneClickChecked.collect { } }
            // Waits for the formatted quote and the initial one-click state before acting.
            awaitUntil { model.quotesText.value == "1.235" && model.oneClickEnabled.value == false }

            // The toggle goes through the settings stub, turning false into true.
            model.toggleOneClick()
            assertEquals(true, oneClick.value)

            // Set as the panel would; the confirmation then expects one-click to be checked.
            state.state.value = BinaryInstrumentDelegateState.OneClickChange(true)
            awaitUntil { model.oneClickChecked.value }
            model.onConfirmClick()
            // Waits on the saved amount before the navigation and buy checks.
            awaitUntil { saved.isNotEmpty() }
            assertEquals(1, navigated)
            // The buy is a call, confirmed, without forced confirmation.
            assertEquals(listOf(listOf(true, true, false)), bought.toList())
            assertEquals(listOf(25.0 to 42), saved.toList())
        } finally {
            scope.cancel()
        }
    }

    /**
     * Polls every 10 ms for up to 20 s, then asserts the condition once more so a timeout fails
     * the test instead of passing silently.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20)
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(true, condition())
    }
}
