package com.quavenor.core

import com.quavenor.app.IQApp
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import authresult.InvalidDataResult
import authresult.SuccessResult
import com.quavenor.core.connect.http.Http
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import kotlin.math.abs

/** The core as the Application starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoreGraphTest {

    private val hour = 3_600_000L
    private val server = StandInServer(ServerState(clock = { System.currentTimeMillis() + hour })).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @After
    fun stop() {
        // signed out, so no account stream of this test outlives it
        AuthManager.logout().blockingAwait(10, java.util.concurrent.TimeUnit.SECONDS)
        app.graph.stop()
        server.shutdown()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    private fun offset() = CoreServices.timeManager().currentTime() - System.currentTimeMillis()

    @Test
    fun theApplicationIsTheCoreAndStartsIt() {
        // onCreate made the application the core; the test points it at the stand-in
        assertSame(app, Core.instance)
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        assertSame(app, Core.instance)
        assertSame(app.graph.bus, CoreServices.bus())
        // the feature components get the core component built over the graph
        assertTrue(app.coreDependencies() is CoreComponent)
        await("the bus") { CoreServices.bus().state == IQBusState.CONNECTED }
        // the clock follows the server's time-sync messages (the stand-in runs an hour ahead)
        await("the clock") { abs(offset() - hour) < 5_000 }
        // the toggles load once the bus connects
        await("the toggles") { Core.instance.isFeatureEnabled("margin-trading") }
        assertFalse(CoreServices.features().isEnabled("blitz-option"))
        assertEquals("disabled", Core.instance.getFeatureStatus("no-such-feature"))
        // the app's json reads a value that an enum does not know as the enum's marked default
        assertEquals(com.quavenor.islamic.data.IslamicAccountStatus.UNAVAILABLE,
            CoreServices.getGson().fromJson("\"no-such-status\"", com.quavenor.islamic.data.IslamicAccountStatus::class.java))
    }

    @Test
    fun deviceConnectivityFollowsTheDefaultNetwork() {
        // the Application started the network state; it follows the default-network callback it registered
        val manager = app.getSystemService(android.net.ConnectivityManager::class.java)!!
        await("the callback") { org.robolectric.Shadows.shadowOf(manager).networkCallbacks.any { it is com.quavenor.core.manager.NetworkStateCallback } }
        val callback = org.robolectric.Shadows.shadowOf(manager).networkCallbacks.filterIsInstance<com.quavenor.core.manager.NetworkStateCallback>().last()
        callback.onLost(manager.activeNetwork!!)
        await("offline") { !com.quavenor.core.manager.NetworkManager.isConnected() }
        val internet = android.net.NetworkCapabilities.Builder().addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        callback.onCapabilitiesChanged(manager.activeNetwork!!, internet)
        await("online") { com.quavenor.core.manager.NetworkManager.isConnected() }
    }

    @Test
    fun signInThroughTheAuthManager() {
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        val refused = AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), "wrong", null, null)).blockingGet()
        assertTrue(refused is InvalidDataResult)
        val result = AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        assertTrue(result is SuccessResult)
        assertNotNull(Http.ssid())
        await("the session") { AuthManager.hasAccountChanges.blockingFirst() }
    }
}
