package com.quavenor.instruments

import android.view.View
import android.widget.TextView
import amountcalculator.AmountCalculatorComponentHolder
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.start.TradeRoomSession
import org.junit.After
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
 * A digital tab gets its option from the strike-option manager: the option panel shows the nearest
 * expiration's strike closest to the price, and a call buys that strike's call instrument; the
 * first deal on the practice balance is marked in the user's settings.
 */
@RunWith(RobolectricTestRunner::class)
class DigitalTabPanelTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aDigitalTabShowsItsStrikeAndBuysItsCall() {
        val asset = assets.AssetManager.Default.getAssets(InstrumentType.DIGITAL_INSTRUMENT).blockingFirst().getValue(1)
        TabHelper.instance().selectAsset(asset)
        val activity = session.openTradeRoom()
        session.await("the strike on the option panel") {
            activity.findViewById<View>(R.id.btnCall)?.isShown == true &&
                activity.findViewById<TextView>(R.id.strikeValue)?.text?.isNotEmpty() == true
        }
        // the middle of the five strikes the server listed around the price
        val strike = activity.requireViewById<TextView>(R.id.strikeValue).text.toString()

        AmountCalculatorComponentHolder.get(RuntimeEnvironment.getApplication() as IQApp).amountValueUseCase().setAmount(10.0)
        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the order on the server") { server.state.orders.isNotEmpty() }
        val order = server.state.orders.single()
        assertEquals("digital-option", order.instrumentType)
        assertTrue(order.instrumentId, order.instrumentId.startsWith("EURUSD-digital-option-") && order.instrumentId.endsWith("-60-$strike-call"))
        // the first deal on the practice balance is marked in the user's marketing settings
        session.await("the first demo deal mark") {
            server.state.settings[ServerState.DEMO_USER_ID to "marketing_data"]?.getAsJsonObject("config")?.get("first_demo_deal")?.asBoolean == true
        }
        session.closeTradeRoom(activity)
    }
}
