/*
 * Sends real trading requests to a StandInServer whose ServerState the tests both seed and read,
 * with SignedInSession signing in to that server. Each test places a practice-balance margin-forex
 * order through order(), sends one change, then reads the same order or position objects held in
 * state to see what the server applied.
 */
package com.quavenor.tpsl

import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.core.microservices.trading.TradingServiceHolder
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.tpsl.common.usecases.PatchPositionUseCaseImpl
import com.quavenor.tpsl.isolated.usecases.MarginTpslChangeLimitUseCaseImpl
import com.quavenor.start.SignedInSession
import kotlinx.coroutines.runBlocking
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
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The trading requests that change a deal's limits, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderChangeServerTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private val forex = InstrumentType.MARGIN_FOREX_INSTRUMENT
    /**
     * A getter, so the practice balance is looked up in state on each read.
     */
    private val practice get() = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * Take profit is always 2.5. In these tests a stop price gives a pending order, while null
     * gives an order with a position, which the other tests find by orderId. The returned order is
     * read again after later changes, so those changes show on it.
     */
    private fun order(stopPrice: Double?) = state.placeOrder(ServerState.DEMO_USER_ID, obj(
        "user_balance_id" to practice.id, "instrument_active_id" to 1, "instrument_type" to "marginal-forex",
        "side" to "buy", "count" to 1000, "leverage" to 100, "stop_price" to stopPrice, "take_profit" to 2.5
    ))

    @Test
    fun pendingOrderTakesNewCountAndLevelsButFilledOneIsRefused() {
        val pending = order(stopPrice = 2.0)

        // a stop loss sent, no take profit: the order's take profit is removed
        val stopLoss = TPSLLevel.fromDouble(TPSLKind.PRICE, 1.5)
        // The count goes as the string "2000" and the instrument id in the fifth slot. The stop
        // loss is set and the take profit is null. blockingGet waits for the server's reply.
        val change = TradingServiceHolder.updateOrder(forex, pending.id, "2000", null, "EURUSD-op", stopLoss, null, false, true, null).blockingGet()
        assertEquals(pending.id, change.id)
        // The string "2000" is applied as the number 2000.0.
        assertEquals(2000.0, pending.count, 0.0)
        assertEquals(1.5, pending.stopLoss!!, 0.0)
        assertNull(pending.takeProfit)

        // the server refuses a filled order's change; the request's backoff retries it a minute later
        val filled = order(stopPrice = null)
        // test() subscribes without blocking, so the unfinished request can be watched and then
        // cancelled.
        val refused = TradingServiceHolder.updateOrder(forex, filled.id, "2000", null, null, null, null, false, true, null).test()
        // Three seconds pass with neither success nor error, because the retry comes later than
        // that.
        assertFalse(refused.awaitTerminalEvent(3, TimeUnit.SECONDS))
        // Disposing cancels the waiting retry so it does not run after the test.
        refused.assertNoValues().dispose()
        // The refused change leaves the filled order's count at its placed 1000.
        assertEquals(1000.0, filled.count, 0.0)
    }

    @Test
    fun keepOpenFlagIsSetOnAnOpenPosition() {
        val placed = order(stopPrice = null)
        // single throws unless exactly one position carries this order id.
        val position = state.positions.single { it.orderId == placed.id }

        val change = TradingServiceHolder.changeKeepPositionOpen(forex, position.id, true).blockingGet()
        // The reply's id is the position's order id, not the position id.
        assertEquals(position.orderId, change.id)
        assertTrue(position.keepOpen)
    }

    @Test
    fun savingAnOpenPositionsLevelsAsTheyAreSendsNoLevelChange() {
        val placed = order(stopPrice = null)
        val position = state.positions.single { it.orderId == placed.id }
        // The stop loss is set directly on the server's position, at half its open price.
        position.stopLoss = position.openPrice / 2
        val noAssets = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AssetManager::class.java)) { _, _, _ -> null } as AssetManager
        // the portfolio service's record of the deal, with the trading record as its raw event
        val app = PortfolioPosition("${position.id}", position.id, forex, status = PortfolioPosition.Status.OPEN, rawEvent = with(state) { position.json() })

        // each side is checked against the position's own level; a change of one side would clear the other here
        runBlocking {
            // TradingServiceHolder.Bus is passed as the trading service, so the change goes to the
            // server signed in above.
            MarginTpslChangeLimitUseCaseImpl(noAssets, TradingServiceHolder.Bus, PatchPositionUseCaseImpl()).changePositionTpsl(
                PortfolioPositionAdapter(app), TPSLLevel.fromDouble(TPSLKind.PRICE, position.stopLoss!!),
                TPSLLevel.fromDouble(TPSLKind.PRICE, 2.5), null
            )
        }
        // Both levels are as they were before the save, so neither side was sent as a change.
        assertEquals(position.openPrice / 2, position.stopLoss!!, 0.0)
        assertEquals(2.5, position.takeProfit!!, 0.0)
    }
}
