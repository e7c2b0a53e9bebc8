/*
 * Builds the forex confirmation view model on a bare activity and feeds it an instrument whose
 * updates replay three change codes. Market prices and one typed-price edit are then pushed
 * through the model's processors. Computation-scheduler work is sent to the immediate scheduler,
 * so the stream chain runs on the calling thread. The main looper is idled once before the
 * LiveData values are read. The test checks that a typed price survives a later tick, and it
 * counts how many of the replayed changes pass a leverage filter.
 */
package com.quavenor.instrument.confirmation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instrument.confirmation.forex.ForexConfirmationViewModel
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import io.reactivex.Flowable
import com.quavenor.start.immediate
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The forex confirmation's price state: a price tick moves the market price and keeps the price the user typed. */
@RunWith(RobolectricTestRunner::class)
class ForexConfirmationStateTest {

    /**
     * Has no expirations; updates emits one InstrumentChangedEvent per code in changes, in list
     * order, and then completes.
     */
    private class ForexPair(override val asset: Asset, changes: List<Int>) : Instrument {
        override val id: UUID = UUID.randomUUID()
        override val tradingAvailable = true
        override val isInitialized = true
        override val tradeAvailableExpirationTime: Long? = null
        override val expirations: List<TradingExpiration>? = null
        override val selectedExpiration: TradingExpiration? = null
        override val updates: Flowable<InstrumentChangedEvent> =
            Flowable.fromIterable(changes).map { InstrumentChangedEvent(this, it) }
    }

    @Before
    fun setUp() {
        // Every request for the computation scheduler gets immediate instead.
        RxJavaPlugins.setComputationSchedulerHandler { immediate }
    }

    @After
    fun tearDown() {
        // Puts the default schedulers back so the override does not reach other tests.
        RxJavaPlugins.reset()
    }

    @Test
    fun aPriceTickKeepsTheTypedPrice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val model = ForexConfirmationViewModel.get(activity)
        val asset = TurboBinaryAsset(assetId = 7)
        // status, then leverage, then pending price
        val instrument = ForexPair(asset, listOf(0x20, InstrumentChangedEvent.LEVERAGE, InstrumentChangedEvent.PENDING_PRICE))
        // The args are set before subscribeToStreams is called; the amount and balance streams
        // never emit, so only the instrument and the price processors drive the state.
        model.args = ForexConfirmationViewModel.Args(
            isBuy = false,
            instrumentStream = Flowable.just(instrument),
            amountStream = Flowable.never(),
            selectedBalanceStream = Flowable.never()
        )
        model.subscribeToStreams()
        // isBuy = false shows in isBuyData right after subscribing.
        assertEquals(false, model.isBuyData.value)

        // The first tick, 1.10, sets the market price before any edit.
        model.priceProcessor.onNext(1.10)
        // the user types 1.05 in the price field
        model.priceUpdateProcessor.onNext { it.copy(price = 1.05, formattedPrice = "1.05", isMarket = false, isFocused = true) }
        // The later tick of 1.12 moves only marketPrice: as asserted below, price stays at 1.05
        // and isMarket stays false.
        model.priceProcessor.onNext(1.12)
        shadowOf(Looper.getMainLooper()).idle()

        val state = model.priceData.value!!
        assertEquals(1.05, state.price, 0.0)
        assertEquals(1.12, state.marketPrice, 0.0)
        assertEquals(false, state.isMarket)
        assertEquals(7, state.active.assetId)
        // The field text is the typed "1.05", not the 1.12 market price, paired with false.
        assertEquals("1.05" to false, model.priceTextData.value)

        // only the change that carries the leverage flag passes the leverage filter
        assertEquals(1L, model.filterInstruments { it.isLeverageChanged }.count().blockingGet())
        model.dispose()
    }
}
