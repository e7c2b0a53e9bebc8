package com.quavenor.dialogs.commission

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** The commission dialogs' asset lookup: the assets of each balance's positions and pending orders, from the server. */
@RunWith(RobolectricTestRunner::class)
class CommissionsAssetIdsTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private fun order(asset: Int, stopPrice: Double?) = state.placeOrder(ServerState.DEMO_USER_ID, obj(
        "user_balance_id" to state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE).id,
        "instrument_active_id" to asset, "instrument_type" to "marginal-forex",
        "side" to "buy", "count" to 1000, "leverage" to 100, "stop_price" to stopPrice
    ))

    @Test
    fun realAndPracticePositionsThenRealAndPracticePendingOrders() {
        order(asset = 1, stopPrice = null) // filled: an open position
        order(asset = 2, stopPrice = 2.0) // pending: the price is below its stop
        // the user's balances as the balance list gives them (real type 1, practice type 4)
        val balances = listOf(ServerState.TYPE_REAL, ServerState.TYPE_PRACTICE).map { type ->
            val balance = state.balanceOf(ServerState.DEMO_USER_ID, type)
            BalanceData(Balance(balance.id, ServerState.DEMO_USER_ID, type, "USD", 0.0, 0.0, false), Currency(name = "USD"))
        }

        val ids = CommissionsAssetIdsMapper(InstrumentType.MARGIN_FOREX_INSTRUMENT).invoke(balances).blockingGet()

        assertEquals(listOf(emptyList<Int>(), listOf(1), emptyList(), listOf(2)), ids)
    }
}
