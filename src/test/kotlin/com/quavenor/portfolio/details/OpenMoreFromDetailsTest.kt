/*
 * Checks that Open more on a margin position's details moves the trade room to that position's
 * asset. The trade room is built and the only portfolio row tapped. The test first confirms that
 * the first tab is a turbo tab, so that a later switch to asset 2 is a visible change. After the
 * Open more tap, it waits in order for three things: the tab showing asset 2 as margin forex with
 * the details closed, the chart on asset 2, and the margin panel's ask price filled in.
 */
package com.quavenor.portfolio.details

import android.os.Looper
import android.view.View
import android.widget.TextView
import chartwindow.ChartWindowProvider
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * From the signed-in trade room, open on the first tab the program picked, a user picks another
 * asset: the margin position's details (left panel, Portfolio) and their Open more. The tab,
 * the chart and the deal panel follow: the margin panel of that asset shows its prices.
 */
@RunWith(RobolectricTestRunner::class)
class OpenMoreFromDetailsTest {

    /**
     * This server ticks with a 200 ms interval, where the other tests here start theirs with zero.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun openMoreShowsThePositionsAssetInTheDealPanel() {
        // A margin forex buy of count 1000 at leverage 100 on asset 2 on the practice balance, so
        // that asset 2 differs from the first tab.
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 2)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 1000.0)
            addProperty("leverage", "100")
        })
        val controller = Robolectric.buildActivity(TradeRoomActivity::class.java).also { room = it }
        // Builds the trade room, opens its portfolio and taps the single row, returning the panel
        // that hosts the details.
        val panel = TpslDialogPath.openTheOnlyPosition(controller)
        val activity = controller.get()
        idle(15_000, "the first tab") { TabHelper.getInstance().getCurrentTab() != null }
        // The first tab must be a turbo one, so reaching a margin forex tab on asset 2 proves that
        // Open more switched it.
        assertEquals(InstrumentType.TURBO_INSTRUMENT, TabHelper.getInstance().getCurrentTab()!!.instrumentType)

        fun details() = panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG)?.view
        idle(15_000, "the details' Open more") { details()?.findViewById<View>(R.id.btnOpenMore) != null }
        // Moves the main looper's clock on by one second and runs whatever falls due, before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        details()!!.requireViewById<View>(R.id.btnOpenMore).performClick()

        // Both parts are required: the tab must carry asset 2 with the margin forex type, and the
        // details fragment must have been removed from the panel.
        idle(15_000, "the position's asset on the tab, the details closed") {
            TabHelper.getInstance().getCurrentTab()?.let { it.assetId == 2 && it.instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT } == true &&
                panel.childFragmentManager.findFragmentByTag(PortfolioDetailsFragment.TAG) == null
        }
        idle(15_000, "the chart on the asset") { ChartWindowProvider.instance.assetId == 2 }
        // The deal panel counts as following only once its margin ask price shows text.
        idle(15_000, "the margin panel's prices") { activity.findViewById<TextView>(R.id.marginAskPrice)?.text?.isNotEmpty() == true }
        assertEquals(2, ChartWindowProvider.instance.assetId)
    }
}
