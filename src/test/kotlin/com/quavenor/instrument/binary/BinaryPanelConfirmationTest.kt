package com.quavenor.instrument.binary

import android.view.View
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A blitz option in the trade room's deal panel: with the options' one-click setting off, a call
 * opens the deal confirmation page over the panel and nothing is bought; cancel closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class BinaryPanelConfirmationTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aCallOpensTheConfirmationPageWhichCancelCloses() {
        PurchaseStore().set(OptionsOneClickSettings.KEY, false)
        // the server's EURUSD (id 1) as a blitz option, open now
        val now = System.currentTimeMillis() / 1000
        val asset = TurboBinaryAsset(assetId = 1, precision = 6, schedule = listOf(InstrumentSchedule(now - 3600, now + 86_400)))
            .apply { instrumentType = InstrumentType.BLITZ_INSTRUMENT }
        // the tab opened for the asset shows the blitz option its manager gives it
        TabHelper.instance().selectAsset(asset)
        val activity = session.openTradeRoom()
        session.await("the option panel") { activity.findViewById<View>(R.id.btnCall)?.isShown == true }

        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the confirmation page") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) != null }
        assertTrue(server.state.options.isEmpty())

        // cancel leaves the page and buys nothing
        activity.requireViewById<View>(R.id.binaryConfirmationCancel).performClick()
        session.await("the page closed") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) == null }
        assertTrue(server.state.options.isEmpty())
        session.closeTradeRoom(activity)
    }
}
