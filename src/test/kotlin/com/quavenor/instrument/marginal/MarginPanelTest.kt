package com.quavenor.instrument.marginal

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightDay
import com.quavenor.start.TradeRoomSession
import app.ApplicationProvider
import org.junit.After
import trading.TradingDependenciesFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A margin forex instrument in the trade room's deal panel: the margin panel shows its live prices
 * and leverage; its quantity row opens the quantity keypad, whose steps change the panel's quantity;
 * with one-click off a buy asks first and the confirmed order opens a long position on the server;
 * with one-click on a sell opens a short one at once.
 */
@RunWith(RobolectricTestRunner::class)
class MarginPanelTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val session = TradeRoomSession(app, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun theKeypadSetsTheQuantityAConfirmedBuyOpensALongAndAOneClickSellAShort() {
        MarginOneClickSettings.setBuyOneClickMarginal(false)
        val activity = session.openTradeRoomOn(eurusd())
        session.await("the margin panel's prices") { activity.findViewById<TextView>(R.id.marginAskPrice)?.text?.isNotEmpty() == true }
        session.await("the leverage") { activity.requireViewById<TextView>(R.id.marginLeverage).text == "1:100" }

        // the quantity row opens the keypad; one step up shows on the panel
        val quantity = activity.requireViewById<TextView>(R.id.marginQuantityValue)
        session.await("the quantity") { quantity.text.isNotEmpty() }
        val chosen = quantity.text.toString().toDouble() + 1000.0
        activity.requireViewById<View>(R.id.marginQuantityLayout).performClick()
        session.await("the keypad") { activity.findViewById<View>(R.id.quantityPanelPlusLess)?.isShown == true }
        activity.requireViewById<View>(R.id.quantityPanelPlusLess).performClick()
        session.await("the new quantity") { quantity.text.toString().toDouble() == chosen }
        activity.onBackPressedDispatcher.onBackPressed()

        // with one-click off a buy asks first; the confirmed order opens the position
        activity.requireViewById<View>(R.id.btnMarginBuy).performClick()
        session.await("the confirmation") { activity.requireViewById<View>(R.id.marginConfirmLayout).isShown }
        assertTrue(server.state.positions.isEmpty())
        activity.requireViewById<View>(R.id.btnMarginConfirm).performClick()
        session.await("the position") { server.state.positions.isNotEmpty() }
        val position = server.state.positions.single()
        assertTrue(position.isLong)
        assertEquals(1, position.asset.id)
        assertEquals(100, position.leverage)
        assertEquals(chosen, position.count, 1e-9)
        session.await("the panel's answer") {
            activity.requireViewById<TextView>(R.id.marginDealStatus).text == app.getString(R.string.margin_panel_deal_opened)
        }
        assertTrue(!activity.requireViewById<View>(R.id.marginConfirmLayout).isShown)

        // with one-click on a sell goes out at once
        MarginOneClickSettings.setBuyOneClickMarginal(true)
        activity.requireViewById<View>(R.id.btnMarginSell).performClick()
        session.await("the short position") { server.state.positions.size == 2 }
        assertTrue(!server.state.positions.last().isLong)
        assertTrue(!activity.requireViewById<View>(R.id.marginConfirmLayout).isShown)
        session.closeTradeRoom(activity)
    }

    @Test
    fun theDealPanelsFeesAreTheServersForTheAssetAndItsType() {
        // the fees the deal panels get from the app: the asset's schedule at the first leverage listed for it
        // (the account reaches the fee streams on the main looper, which the wait runs)
        val fees = TradingDependenciesFactory.tradingDependencies(ApplicationProvider[app]).getOvernightFee(eurusd()).test()
        val custodial = app.graph.requestsClient().getCustodialFees(InstrumentType.CRYPTO_INSTRUMENT).test()
        session.await("the fees") { fees.valueCount() > 0 && custodial.valueCount() > 0 }
        val fee = fees.values().first()
        assertEquals(1, fee.activeId)
        assertEquals(1, fee.leverage)
        assertTrue(fee.days.getValue(OvernightDay.MONDAY).single().openRate < 0)
        // crypto alone has custodial fees
        assertEquals(setOf(816), custodial.values().first().keys)
        fees.dispose()
        custodial.dispose()
    }

    /** The server's EURUSD (id 1) as a margin forex instrument, open now. */
    private fun eurusd(): MarginAsset {
        val now = System.currentTimeMillis() / 1000
        return MarginAsset(
            assetId = 1, ticker = "EURUSD", precision = 6, minQty = 1000.0, qtyStep = 1000.0,
            schedule = listOf(InstrumentSchedule(now - 3600, now + 86_400))
        ).apply { instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT }
    }
}
