package com.quavenor.option_pending_orders

import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderDirection
import com.quavenor.option_pending_orders.common.data.repository.OptionPendingOrdersRepositoryImpl
import io.reactivex.Flowable
import io.reactivex.subscribers.TestSubscriber
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remote.OptionPendingOrdersRequests
import session.SocketConnectionState
import standin.server.ServerState
import standin.server.StandInServer
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** Pending option orders are queued, changed and cancelled on the server stand-in, and the list follows. */
@RunWith(RobolectricTestRunner::class)
class PendingOrdersRepositoryTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun signIn() {
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        await("signed in") { CoreServices.bus().state == IQBusState.CONNECTED && AuthManager.hasAccountChanges.blockingFirst() }
    }

    @After
    fun stop() {
        app.graph.stop()
        server.shutdown()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun <T> TestSubscriber<T>.awaitLast(expected: T) = await("$expected") { values().lastOrNull() == expected }

    @Test
    fun ordersAreQueuedChangedAndCancelled() {
        val connection = object : SocketConnectionState {
            override val isConnected: Flowable<Boolean> = CoreServices.bus().observeState().map { it == IQBusState.CONNECTED }
        }
        val repository = OptionPendingOrdersRepositoryImpl(
            OptionPendingOrdersRequests.Bus, CoreServices.features(), AuthManager, BalanceMediator.instance, connection
        )
        val amounts = repository.getPendingOrders().map { list -> list.map { it.amount.toInt() } }.test()
        amounts.awaitLast(emptyList())

        val now = System.currentTimeMillis()
        repository.createOrder(1, InstrumentType.TURBO_INSTRUMENT, 1, OptionPendingOrderDirection.CALL, BigDecimal.TEN, null, now, 60_000, now + 60_000)
            .blockingAwait(10, TimeUnit.SECONDS)
        amounts.awaitLast(listOf(10))

        val id = repository.getPendingOrders().blockingFirst().single().id
        repository.updateOrder(id, BigDecimal(25), BigDecimal(5)).blockingAwait(10, TimeUnit.SECONDS)
        amounts.awaitLast(listOf(25))

        repository.cancelOrder(id).blockingAwait(10, TimeUnit.SECONDS)
        amounts.awaitLast(emptyList())
    }
}
