package com.quavenor.instrument.islamic

import android.view.View
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * An Islamic account may not trade blitz options: the trade room's deal panel shows the
 * Islamic-unavailable panel; switching the account off there (account.v3 on the stand-in) brings the
 * option's own panel.
 */
@RunWith(RobolectricTestRunner::class)
class IslamicUnavailablePanelTest {

    private val server = StandInServer(ServerState().apply {
        features["islamic-account-v3"] = "enabled"
        features["blitz-option"] = "enabled"
        islamicAccounts.account(ServerState.DEMO_USER_ID).addProperty("status", "enabled")
    }).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val session = TradeRoomSession(app, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun switchingTheAccountOffBringsTheOptionPanel() {
        val now = System.currentTimeMillis() / 1000
        val asset = TurboBinaryAsset(assetId = 1, precision = 6, schedule = listOf(InstrumentSchedule(now - 3600, now + 86_400)))
            .apply { instrumentType = InstrumentType.BLITZ_INSTRUMENT }
        // the tab shows the blitz option its manager keeps for the asset (as BinaryPanelConfirmationTest does)
        val activity = session.openTradeRoomOn(asset)
        session.await("the Islamic-unavailable panel") { activity.findViewById<View>(R.id.islamicUnavailableDisable)?.isShown == true }

        activity.requireViewById<View>(R.id.islamicUnavailableDisable).performClick()
        session.await("the option panel") { activity.findViewById<View>(R.id.btnCall)?.isShown == true }
        assertEquals("disabled", server.state.islamicAccounts.account(ServerState.DEMO_USER_ID).get("status").asString)
        session.closeTradeRoom(activity)
    }
}
