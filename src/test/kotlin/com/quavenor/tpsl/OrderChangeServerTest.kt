package com.quavenor.tpsl

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.util.concurrent.TimeUnit

/** The trading requests that change a deal's limits, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderChangeServerTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private val forex = InstrumentType.MARGIN_FOREX_INSTRUMENT
    private val practice get() = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE)

    @get:Rule
    val signedIn = SignedInSession(server)

    private fun order(stopPrice: Double?) = state.placeOrder(ServerState.DEMO_USER_ID, obj(
        "user_balance_id" to practice.id, "instrument_active_id" to 1, "instrument_type" to "marginal-forex",
        "side" to "buy", "count" to 1000, "leverage" to 100, "stop_price" to stopPrice, "take_profit" to 2.5
    ))

    @Test
    fun pendingOrderTakesNewCountAndLevelsButFilledOneIsRefused() {
        val pending = order(stopPrice = 2.0)

        // a stop loss sent, no take profit: the order's take profit is removed
        val stopLoss = TPSLLevel.fromDouble(TPSLKind.PRICE, 1.5)
        val change = TradingServiceHolder.updateOrder(forex, pending.id, "2000", null, "EURUSD-op", stopLoss, null, false, true, null).blockingGet()
        assertEquals(pending.id, change.id)
        assertEquals(2000.0, pending.count, 0.0)
        assertEquals(1.5, pending.stopLoss!!, 0.0)
        assertNull(pending.takeProfit)

        // the server refuses a filled order's change; the request's backoff retries it a minute later
        val filled = order(stopPrice = null)
        val refused = TradingServiceHolder.updateOrder(forex, filled.id, "2000", null, null, null, null, false, true, null).test()
        assertFalse(refused.awaitTerminalEvent(3, TimeUnit.SECONDS))
        refused.assertNoValues().dispose()
        assertEquals(1000.0, filled.count, 0.0)
    }

    @Test
    fun keepOpenFlagIsSetOnAnOpenPosition() {
        val placed = order(stopPrice = null)
        val position = state.positions.single { it.orderId == placed.id }

        val change = TradingServiceHolder.changeKeepPositionOpen(forex, position.id, true).blockingGet()
        assertEquals(position.orderId, change.id)
        assertTrue(position.keepOpen)
    }
}
