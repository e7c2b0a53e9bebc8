/*
 * Checks the one-time gate of MoreTradingOpportunities against a server whose features are set
 * before it starts. The "more_opportunities_shown" preference is process-wide, so it is cleared
 * both before sign-in and after teardown. A subscription to the instruments state has to be active
 * before the gate can turn true, and the trade room is built only after that.
 */
package com.quavenor.fragment.dialog

import android.view.View
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.hor.Preferences
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * With "more-trading-opportunities" on and binary options off, the trade room offers the popup once:
 * showing it sets "more_opportunities_shown", its close button closes it, and the gate is then shut.
 */
@RunWith(RobolectricTestRunner::class)
class MoreTradingOpportunitiesTest {

    private val state = ServerState().apply {
        features["more-trading-opportunities"] = "enabled"
        features["binary-instrument"] = "disabled"
    }
    private val server = StandInServer(state).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null
    // the instruments state (binary on/off) follows this server's features only while someone listens
    private var instruments: io.reactivex.disposables.Disposable? = null

    @Before
    fun signIn() {
        // commit, not apply, so the key is already removed when sign-in starts.
        Preferences.instance().prefs.edit().remove("more_opportunities_shown").commit()
        StandInSession.signIn(app, server)
    }

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        // Ends the subscription that kept the instruments state following this server's features.
        instruments?.dispose()
        StandInSession.signOutAndStop(app, server)
        Preferences.instance().prefs.edit().remove("more_opportunities_shown").commit()
    }

    @Test
    fun theTradeRoomShowsThePopupOnceAndCloseClosesIt() {
        // Both handlers are empty because only the subscription itself matters. An error on the
        // stream is swallowed instead of being thrown.
        instruments = InstrumentFeatureHelper.getInstrumentsStateStream().subscribe({}, {})
        // The gate reads false until the binary-instrument state arrives through the subscription,
        // so it is polled.
        idle { MoreTradingOpportunities.canShowMoreTradingOpportunities(app) }
        assertTrue(MoreTradingOpportunities.canShowMoreTradingOpportunities(app))
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        idle { activity.findViewById<View?>(R.id.whatsNewClose) != null }
        assertNotNull(activity.findViewById<View?>(R.id.whatsNewClose))
        // Showing the popup writes the preference, and that is what shuts the gate on the next
        // line.
        assertTrue(Preferences.instance().prefs.getBoolean("more_opportunities_shown", false))
        assertFalse(MoreTradingOpportunities.canShowMoreTradingOpportunities(app))

        activity.requireViewById<View>(R.id.whatsNewClose).performClick()
        idle { activity.findViewById<View?>(R.id.whatsNewClose) == null }
        assertNull(activity.findViewById<View?>(R.id.whatsNewClose))
    }
}
