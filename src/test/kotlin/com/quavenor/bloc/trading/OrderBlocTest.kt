package com.quavenor.bloc.trading

import android.os.Looper
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** Cancelling pending margin orders by id through the portfolio's list and the stand-in; a cancelled order leaves the pending list. */
@RunWith(RobolectricTestRunner::class)
class OrderBlocTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private val practice get() = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE)

    @get:Rule
    val signedIn = SignedInSession(server)

    /** Waits for [done], letting the main looper run what the app posts to it meanwhile. */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun cancelsTheListedPendingOrderAndDropsUnknownIds() {
        val placed = state.placeOrder(ServerState.DEMO_USER_ID, obj(
            "user_balance_id" to practice.id, "instrument_active_id" to 1, "instrument_type" to "marginal-forex",
            "side" to "buy", "count" to 1000, "leverage" to 100, "stop_price" to 2.0
        ))
        val pending = PortfolioManager.Impl.getPendingPositions().test()
        await { pending.values().lastOrNull().orEmpty().any { it.id.toString() == placed.id.toString() } }

        // an id the portfolio doesn't list is dropped; the listed order is cancelled on the server
        val results = OrderBloc.cancelByIds(listOf("999999", placed.id.toString())).test()
        await { results.valueCount() + results.errorCount() > 0 }
        assertEquals(mapOf(placed.id.toString() to ""), results.values().single().mapKeys { (order, _) -> order.id.toString() })
        assertEquals("canceled", placed.status)
        await { pending.values().last().none { it.id.toString() == placed.id.toString() } }
        pending.dispose()
    }
}
