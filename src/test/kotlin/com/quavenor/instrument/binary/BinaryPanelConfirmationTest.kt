package com.quavenor.instrument.binary

import android.os.Looper
import android.view.View
import android.widget.TextView
import amountcalculator.AmountCalculatorComponentHolder
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.instrument.binary.domain.usecase.OptionsOneClickSettings
import com.quavenor.start.TradeRoomSession
import com.quavenor.settings.di.PurchaseStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A blitz option in the trade room's deal panel, picked after the first tab's turbo panel showed (the panel follows
 * the tab it keeps): with the options' one-click setting off, a call
 * opens the deal confirmation page over the panel and nothing is bought; cancel closes the page;
 * confirm closes it and opens the option on the server.
 */
@RunWith(RobolectricTestRunner::class)
class BinaryPanelConfirmationTest {

    // blitz options are offered where their feature is on; with it off a rebuild of the tabs drops the blitz tab
    private val server = StandInServer(ServerState().apply { features["blitz-option"] = "enabled" }).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aCallOpensTheConfirmationPageWhichCancelClosesAndConfirmBuys() {
        PurchaseStore().set(OptionsOneClickSettings.KEY, false)
        // the server's EURUSD (id 1) as a blitz option, open now
        val now = System.currentTimeMillis() / 1000
        val asset = TurboBinaryAsset(assetId = 1, precision = 6, schedule = listOf(InstrumentSchedule(now - 3600, now + 86_400)))
            .apply { instrumentType = InstrumentType.BLITZ_INSTRUMENT }
        // the first tab's turbo panel shows; the tab then opened for the asset shows the blitz option its manager gives it
        val activity = session.openTradeRoom()
        session.await("the first tab's panel") {
            activity.findViewById<View>(R.id.btnCall)?.isShown == true && activity.requireViewById<TextView>(R.id.callProfitPercent).text.isNotEmpty()
        }
        val turboPayout = activity.requireViewById<TextView>(R.id.callProfitPercent).text.toString()
        TabHelper.instance().selectAsset(asset)
        session.await("the blitz option in the panel") { activity.requireViewById<TextView>(R.id.callProfitPercent).text.toString() != turboPayout }

        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the confirmation page") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) != null }
        assertTrue(server.state.options.isEmpty())

        // cancel leaves the page and buys nothing
        activity.requireViewById<View>(R.id.binaryConfirmationCancel).performClick()
        session.await("the page closed") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) == null }
        assertTrue(server.state.options.isEmpty())

        // confirm leaves the page and opens the call for the panel's amount
        AmountCalculatorComponentHolder.get(RuntimeEnvironment.getApplication() as IQApp).amountValueUseCase().setAmount(10.0)
        // past the call button's repeat-click guard (the main looper's clock only moves when told)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the confirmation page") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) != null }
        activity.requireViewById<View>(R.id.binaryConfirmationConfirm).performClick()
        session.await("the page closed") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) == null }
        session.await("the option on the server") { server.state.options.isNotEmpty() }
        assertEquals(10.0, server.state.options.single().amount, 0.0)
        assertEquals("blitz-option", server.state.options.single().instrumentType)
        session.closeTradeRoom(activity)
    }
}
