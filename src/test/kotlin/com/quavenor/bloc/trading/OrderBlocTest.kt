package com.quavenor.bloc.trading

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.util.concurrent.TimeUnit

/** Cancelling pending margin orders through the stand-in: by id, and a refused one mapped to its message. */
@RunWith(RobolectricTestRunner::class)
class OrderBlocTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private val practice get() = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun cancelsAPendingOrderByIdAndMapsARefusalToItsMessage() {
        val placed = state.placeOrder(ServerState.DEMO_USER_ID, obj(
            "user_balance_id" to practice.id, "instrument_active_id" to 1, "instrument_type" to "marginal-forex",
            "side" to "buy", "count" to 1000, "leverage" to 100, "stop_price" to 2.0
        ))
        val order = PortfolioManager.Impl.getPendingPositions()
            .filter { orders -> orders.any { it.id.toString() == placed.id.toString() } }
            .map { orders -> orders.first { it.id.toString() == placed.id.toString() } }
            .timeout(20, TimeUnit.SECONDS)
            .blockingFirst()

        val results = OrderBloc.cancelByIds(listOf(placed.id.toString())).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertEquals(mapOf(order to ""), results)
        assertEquals("canceled", placed.status)

        // the server refuses an order that is no longer pending: the batch still ends, with its message
        val again = OrderBloc.cancel(listOf(order)).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(again.getValue(order).isNotEmpty())
    }
}
