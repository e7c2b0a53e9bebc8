package com.quavenor.fragment.trade

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.dto.ChartAction
import com.quavenor.gl.NativeHandler
import com.quavenor.hor.managers.tab.TabHelper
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
 * The trade room's bus handler from the program's start: the chart's small-deal tap (the chart's callback) shows
 * its deals in the trade room, and a tab change (a user picks another asset) closes them.
 */
@RunWith(RobolectricTestRunner::class)
class EventHandlerTest {

    /**
     * The server runs with a 200 ms tick, so its state keeps moving while the session polls.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aSmallDealTapShowsItsDealsAndAnotherTabClosesThem() {
        val activity = session.openTradeRoom()
        // A current tab must exist first, so that selecting the other asset below really changes
        // the tab.
        session.await("the first tab") { TabHelper.instance().getCurrentTab() != null }
        val deals = activity.requireViewById<TextView>(R.id.tradeSmallDeal)
        // The callback is set only once the trade room is open, so the !! fails if it runs
        // earlier; the label is expected to show the text "3 deals" verbatim.
        NativeHandler.chartCallback.actionCallback!!.onAction(ChartAction.ClickSmallDealView(InstrumentType.TURBO_INSTRUMENT, "3 deals"))
        session.await("the small deals") { deals.visibility == View.VISIBLE }
        assertEquals("3 deals", deals.text.toString())

        // The AAPL asset from the session helper, with both session times zero, serves here only
        // as a different asset to switch the tab to.
        TabHelper.instance().selectAsset(TradeRoomSession.aapl(0, 0))
        session.await("the small deals closed") { deals.visibility == View.GONE }
    }
}
