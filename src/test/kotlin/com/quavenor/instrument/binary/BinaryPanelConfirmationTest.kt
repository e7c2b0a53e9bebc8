package com.quavenor.instrument.binary

import android.view.View
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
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
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/**
 * A blitz option in the trade room's deal panel: with the options' one-click setting off, a call
 * opens the deal confirmation page over the panel and nothing is bought until it is confirmed; with
 * it on, the press buys at once.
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
    fun aCallIsConfirmedOnThePageUnlessOneClickIsOn() {
        PurchaseStore().set(OptionsOneClickSettings.KEY, false)
        val activity = session.openTradeRoom()
        val asset = assets.AssetManager.Default.getAssetsStream(InstrumentType.BLITZ_INSTRUMENT)
            .filter { it.isNotEmpty() }.timeout(20, TimeUnit.SECONDS).blockingFirst().values.first()
        session.await("the trade room's tabs") { TabHelper.instance().getCurrentTab() != null }
        TabHelper.instance().selectAsset(asset)
        session.await("the option panel") { activity.findViewById<View>(R.id.btnCall)?.isShown == true }

        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the confirmation page") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) != null }
        assertTrue(server.state.options.isEmpty())

        activity.requireViewById<View>(R.id.binaryConfirmationConfirm).performClick()
        session.await("the bought option") { server.state.options.isNotEmpty() }
        session.await("the page closed") { activity.findViewById<View>(R.id.binaryConfirmationConfirm) == null }
        assertEquals(listOf(true), server.state.options.map { it.isCall })

        // with one click on, a put is bought without the page
        PurchaseStore().set(OptionsOneClickSettings.KEY, true)
        activity.requireViewById<View>(R.id.btnPut).performClick()
        session.await("the second option") { server.state.options.size == 2 }
        assertEquals(listOf(true, false), server.state.options.map { it.isCall })
        assertEquals(null, activity.findViewById<View>(R.id.binaryConfirmationConfirm))
        session.closeTradeRoom(activity)
    }
}
