/*
 * Runs OptionPendingOrdersRequests.Bus against ServerState through StandInServer, with a signed-in
 * session rule. One pending order is created, changed and cancelled, and the pending list is
 * checked after each step. The change stream is subscribed before the first request, and its three
 * events are then fed in turn through OptionPendingOrdersRepositoryImpl.applyChange to check the
 * list the repository would hold.
 */
package com.quavenor.option_pending_orders

import com.quavenor.start.SignedInSession
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.AuthManager
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderDirection
import com.quavenor.option_pending_orders.common.data.repository.OptionPendingOrdersRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.OptionPendingOrdersRequests
import standin.server.ServerState
import standin.server.StandInServer
import java.math.BigDecimal

/** Pending option orders are queued, changed and cancelled on the server stand-in, and the list follows the changes. */
@RunWith(RobolectricTestRunner::class)
class PendingOrdersRepositoryTest {

    /**
     * Kept as a field so the test can read the practice balance id straight from the server state.
     */
    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun ordersAreQueuedChangedAndCancelled() {
        val requests = OptionPendingOrdersRequests.Bus
        val balanceId = state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE).id
        // Subscribed before any request, so the observer is already in place when the first change
        // is sent.
        val changes = requests.orderChanges().test()
        val now = System.currentTimeMillis()

        // The amount is 10, which is where the first step's expected list [10] further down comes
        // from.
        val created = requests.createOrder(balanceId, 1, InstrumentType.TURBO_INSTRUMENT, 1, OptionPendingOrderDirection.CALL,
            BigDecimal.TEN, null, now, 60_000, now + 60_000).blockingGet().order
        assertTrue(created.isQueued)
        assertEquals(listOf(created.id), requests.getPendingOrders(balanceId).blockingGet().map { it.id })

        // The first argument raises the amount to 25, which the next line and the second step's
        // [25] check.
        val updated = requests.updateOrder(created.id, BigDecimal(25), BigDecimal(5)).blockingGet().order
        assertEquals(25, updated.amount.toInt())
        requests.cancelOrder(created.id).blockingGet()
        assertEquals(emptyList<String>(), requests.getPendingOrders(balanceId).blockingGet().map { it.id })

        // the repository's list follows the change events: queued, changed, then gone
        changes.awaitCount(3, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10_000)
        var list = emptyList<com.quavenor.option_pending_orders.common.data.models.OptionPendingOrder>()
        // Each event is applied to the list left by the one before: the create gives [10], the
        // update replaces that entry to give [25], and the cancel removes it to give [].
        val steps = changes.values().map { order -> OptionPendingOrdersRepositoryImpl.applyChange(list, order).also { list = it }.map { it.amount.toInt() } }
        assertEquals(listOf(listOf(10), listOf(25), emptyList()), steps)
        // The last event carries the cancelled order, which is no longer queued.
        assertFalse(changes.values().last().isQueued)
        changes.assertNoErrors()
    }
}
