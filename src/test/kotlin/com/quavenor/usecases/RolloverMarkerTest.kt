package com.quavenor.usecases

import chartwindow.ChartWindowProvider
import com.quavenor.app.IQApp
import com.quavenor.core.microservices.binaryoptions.response.RolloverParams
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.core.microservices.binaryoptions.response.TradingOption
import com.quavenor.portfolio.position.adapter.TradingOptionAdapter
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rollover.RolloverState
import rollover.RolloverStateUseCase
import standin.server.StandInServer

/** While a rollover is offered for a position the trade room's chart shows its potential rollover; it goes when the rollover ends. */
@RunWith(RobolectricTestRunner::class)
class RolloverMarkerTest {

    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, StandInServer().start(tickMillis = 0))

    @After
    fun stop() {
        // RolloverStateUseCase is a shared object, so its state is set back to an unconfirmed
        // close before the session stops, and the next test starts with no active rollover.
        RolloverStateUseCase.set(RolloverState.Closed(isConfirmed = false))
        session.stop()
    }

    @Test
    fun theMarkerFollowsTheRolloverState() {
        session.signIn()
        session.openTradeRoom()
        session.await("the first tab") { TabHelper.instance().getCurrentTab() != null }
        val chart = ChartWindowProvider.instance
        val position = TradingOptionAdapter(TradingOption(id = 7, rolloverParams = RolloverParams(3, 1, 0, 0)))

        RolloverStateUseCase.set(RolloverState.RolloverStateActive(position))
        // Keys are pairs whose second element is the position id as a string, so the id 7 given to
        // TradingOption is matched as "7".
        session.await("the marker") { chart.potentialRollovers.keys.any { it.second == "7" } }
        // The one value for this position is 3, the first argument of its RolloverParams.
        assertEquals(listOf(3), chart.potentialRollovers.filterKeys { it.second == "7" }.values.toList())

        RolloverStateUseCase.set(RolloverState.Closed(isConfirmed = true))
        session.await("the marker gone") { chart.potentialRollovers.keys.none { it.second == "7" } }
        // lastRolloverConfirmed takes the isConfirmed flag of the closing state, here true.
        assertTrue(chart.lastRolloverConfirmed == true)
    }
}
