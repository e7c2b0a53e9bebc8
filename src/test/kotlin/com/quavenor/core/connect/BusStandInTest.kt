package com.quavenor.core.connect

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.analytics.TrafficMonitor
import com.quavenor.core.connect.bus.CommandException
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.connect.compat.setBackoffEnabled
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.SocketManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import org.junit.After
import io.reactivex.observers.BaseTestConsumer
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import network.ErrorInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import traffic.TrafficMonitorDebug
import traffic.TrafficMonitorDefault
import traffic.TrafficMonitorOptimized
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

/** The app's bus (core/connect, as the core graph makes it) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BusStandInTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun start() {
        // The graph must be installed against this server's URL before the bus state can be read.
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        // The tests assume a connected bus, so none starts before this condition holds.
        await("the bus") { CoreServices.bus().state == IQBusState.CONNECTED }
    }

    @After
    fun stop() {
        // signed out, so no account stream of this test outlives it
        AuthManager.logout().blockingAwait(10, java.util.concurrent.TimeUnit.SECONDS)
        // The graph is stopped before the server goes away.
        app.graph.stop()
        server.shutdown()
    }

    /**
     * Checks the condition before each 20 ms sleep, so a condition that already holds returns at
     * once. It fails through check with an IllegalStateException naming `what` once 20 seconds
     * pass; for example, a condition that becomes true on the third check returns after about 40
     * ms.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun signIn() {
        // Blocks until the login Single yields, so the session is signed in before the next line;
        // a failed login throws here.
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
    }

    /**
     * Each pair is passed to param as value first, then key. The built request is not run here;
     * callers run it through blockingGet or test.
     */
    private fun <T> command(type: Class<T>, name: String, vararg params: Pair<String, Any?>) =
        CoreServices.requests().create(type, name).setBackoffEnabled(false)
            .apply { params.forEach { (key, value) -> param(value, key) } }
            .build()

    /**
     * Needs a signed-in session. Returns the id of the first balance whose "type" is 4; first
     * throws NoSuchElementException if there is none.
     */
    private fun practiceBalanceId(): Long =
        command(JsonArray::class.java, "get-available-balances").blockingGet()
            .map { it.asJsonObject }.first { it["type"].asInt == 4 }["id"].asLong

    /**
     * True while any server session lists the event among its subscribed events.
     */
    private fun subscribedTo(event: String) = server.sessions.any { event in it.subscribedEvents }

    /**
     * Reads current_balance.amount from a balance-changed event body.
     */
    private fun amountOf(event: JsonObject) = event["current_balance"].asJsonObject["amount"].asDouble

    @Test
    fun signedInCommandsAreAnsweredAndEventsReachTheirSubscriber() {
        signIn()
        val balanceId = practiceBalanceId()
        // test() subscribes at once, which makes the server session subscribe to the event.
        val events = CoreServices.events().create(JsonObject::class.java, "balance-changed").build().test()
        await("the subscription") { subscribedTo("balance-changed") }
        // a second subscriber shares the subscription; the server keeps it until the last one goes
        CoreServices.events().create(JsonObject::class.java, "balance-changed").build().test().dispose()
        assertTrue(subscribedTo("balance-changed"))

        // The event is expected to carry the same amount that this command sets.
        val reply = command(JsonObject::class.java, "reset-training-balance", "user_balance_id" to balanceId, "amount" to 12345.0)
            .blockingGet()

        assertTrue(reply["is_successful"].asBoolean)
        // Waits up to 10 seconds, polling every 10 ms, for the one event the reset should cause.
        events.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10_000)
        assertEquals(12345.0, amountOf(events.values().single()), 0.0)
        events.dispose()
        // Only after the last subscriber is disposed does the server drop the event.
        await("the unsubscription") { !subscribedTo("balance-changed") }
    }

    @Test
    fun anErrorStatusFailsTheCommandWithIt() {
        // Sent before signing in, so the server answers with an error status that fails the
        // command.
        val unauthorized = command(JsonObject::class.java, "get-profile").test().awaitDone(10, TimeUnit.SECONDS)
        unauthorized.assertError { it is CommandException && (it.error as ProtocolError).code == 4001 }
        signIn()
        val unknown = command(JsonObject::class.java, "no-such-command").test().awaitDone(10, TimeUnit.SECONDS)
        unknown.assertError { it is CommandException && (it.error as ProtocolError).code == 4004 }
        // the error body is decoded; an error key becomes a "front." localisation key
        val error = (unknown.errors().single() as CommandException).error as ProtocolError
        assertEquals(ErrorInfo("unknown_command", "unknown command no-such-command"), error.error)
        // Built directly from a body, without the server: the key "promo-codes.expired" gives
        // "front.expired", keeping the segment after the dot.
        assertEquals("front.expired", ProtocolError(4000, null, "{\"error_key\":\"promo-codes.expired\"}").errorMessage)
    }

    @Test
    fun aCommandLeftUnansweredFailsAfterItsFifteenSeconds() {
        // the command's timer runs on a test clock (this thread's only); the stand-in is kept busy so it doesn't answer
        val clock = TestScheduler()
        val thread = Thread.currentThread()
        // The handler hands out the test clock only when asked from this thread, so schedulers
        // picked on other threads stay real.
        RxJavaPlugins.setComputationSchedulerHandler { if (Thread.currentThread() === thread) clock else it }
        synchronized(server.state) {
            // The handler is cleared in finally right after subscribing, so only the timer this
            // command creates runs on the test clock.
            val waiting = try {
                command(JsonObject::class.java, "get-countries").test()
            } finally {
                RxJavaPlugins.setComputationSchedulerHandler(null)
            }
            // At 14 999 ms the command is still pending. The next millisecond reaches 15 000 and
            // fails it with TimeoutException.
            clock.advanceTimeBy(14_999, TimeUnit.MILLISECONDS)
            waiting.assertNotTerminated()
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
            waiting.assertError(TimeoutException::class.java)
        }
    }

    @Test
    fun theTrafficMonitorFollowsTheDebugPrefElseTheNetworkProfileFeature() {
        // the stand-in has no "network-profile" feature: once the toggles answer, the default monitor
        await("the monitor") { TrafficMonitor.get() === TrafficMonitorDefault }
        // With the debug pref set, the debug monitor wins over whatever the feature toggles
        // choose.
        Prefs.storage.writeBoolean("debug_show_traffic_monitor_log", true)
        try {
            assertSame(TrafficMonitorDebug, TrafficMonitor.get())
        } finally {
            // Removed in finally so the pref does not leak into other tests that read it.
            Prefs.storage.remove("debug_show_traffic_monitor_log")
        }
        // the toggles load again on each connect: the feature turned on, the optimized monitor
        synchronized(server.state) { server.state.features["network-profile"] = "enabled" }
        // Dropping the bus forces a reconnect, and the toggles reload on it.
        server.dropBus()
        await("the optimized monitor") { TrafficMonitor.get() === TrafficMonitorOptimized }
    }

    @Test
    fun aSocketTheServerClosesEndsOnceWithoutAnUndeliverableError() {
        // A thread-safe list, because the error handler may be called from threads other than the
        // test's.
        val undelivered = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        // RxJava hands this handler the errors it could not deliver to any subscriber.
        RxJavaPlugins.setErrorHandler { undelivered += it }
        try {
            server.dropBus()
            // Waits first for the drop and then for the reconnect, so the whole close and reopen
            // falls inside the handler's window.
            await("the drop") { !SocketManager.isConnectedNow() }
            await("the bus again") { CoreServices.bus().state == IQBusState.CONNECTED }
        } finally {
            // The global handler is reset even if a wait times out.
            RxJavaPlugins.setErrorHandler(null)
        }
        // Comparing lists makes a failure print the errors that escaped.
        assertEquals(emptyList<Throwable>(), undelivered.toList())
    }

    @Test
    fun afterTheSocketDropsTheBusReconnectsResubscribesAndSendsWhatWaited() {
        signIn()
        val balanceId = practiceBalanceId()
        val events = CoreServices.events().create(JsonObject::class.java, "balance-changed").build().test()
        await("the subscription") { subscribedTo("balance-changed") }
        // a live stream asks again once the bus is back
        val asked = AtomicInteger()
        // asked counts each subscription to the balances command, so it tells how often the live
        // stream asked again.
        val live = SocketManager.createLiveStreamSupplier("balances", { _: Int ->
            command(JsonArray::class.java, "get-available-balances").doOnSubscribe { asked.incrementAndGet() }.toFlowable()
        }, Flowable.just(0), Predicate { true }, 5, TimeUnit.SECONDS).stream().test()
        // The first answer arrives while the bus is still up.
        live.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10_000)

        // the server goes away and refuses the first attempt to come back
        server.refuseBus = true
        server.dropBus()
        await("the drop") { !SocketManager.isConnectedNow() }
        // Sent while the socket is down, so it can only complete after a reconnect.
        val waiting = command(JsonObject::class.java, "reset-training-balance", "user_balance_id" to balanceId, "amount" to 777.0).test()
        // After 1.5 seconds with reconnects refused, the command must still be pending rather than
        // failed.
        Thread.sleep(1_500)
        waiting.assertNotComplete()
        server.refuseBus = false

        // Once reconnects are allowed, the waiting command goes through with no error within 10
        // seconds.
        waiting.awaitDone(10, TimeUnit.SECONDS).assertNoErrors()
        assertEquals(IQBusState.CONNECTED, CoreServices.bus().state)
        events.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10_000)
        assertEquals(777.0, amountOf(events.values().single()), 0.0)
        events.dispose()
        // A second emission after the reconnect, with asked at 2, means the live stream asked
        // exactly once more.
        live.awaitCount(2, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10_000).dispose()
        assertEquals(2, asked.get())
    }
}
