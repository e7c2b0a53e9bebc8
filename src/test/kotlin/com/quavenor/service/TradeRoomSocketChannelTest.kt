package com.quavenor.service

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.start.StandInSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * The trade room's socket channel: while no one is signed in, the process observer leaves the bus
 * closed after a return from the background and the trade room's channel opens it (so a sign-in
 * gets its account).
 */
@RunWith(RobolectricTestRunner::class)
class TradeRoomSocketChannelTest {

    @Test
    fun theTradeRoomsChannelOpensTheBusSignedOut() {
        val server = StandInServer().start(tickMillis = 0)
        val app = RuntimeEnvironment.getApplication() as IQApp
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        HttpSession.clear()
        AuthManager.publishHasAccount()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Kept so the finally block can put the JVM-wide process lifecycle back below STARTED if
        // it started there.
        val before = process.currentState
        val room = Robolectric.buildActivity(TradeRoomActivity::class.java).setup()
        try {
            await { CoreServices.bus().state == IQBusState.CONNECTED }
            // The room goes to the background first, so only the process observer decides the bus
            // state.
            room.pause().stop()
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            await { CoreServices.bus().state == IQBusState.DISCONNECTED }
            // Foreground again while signed out: the idle and the sleep give any reconnect time to
            // start, so the assert sees a settled DISCONNECTED.
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(300)
            assertEquals(IQBusState.DISCONNECTED, CoreServices.bus().state)

            // Resuming the room is what reopens the bus.
            room.start().resume()
            await { CoreServices.bus().state == IQBusState.CONNECTED }
            AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
            // The account arrives through the open bus after the blocking login.
            await { CoreServices.account().userId == ServerState.DEMO_USER_ID }
        } finally {
            // The room may already be paused and stopped here, so a second pause is allowed to
            // fail.
            runCatching { room.pause().stop() }
            room.destroy()
            if (!before.isAtLeast(Lifecycle.State.STARTED)) process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            StandInSession.signOutAndStop(app, server)
        }
    }

    /**
     * Polls the main looper every 20 ms for up to 10 s, then checks once more; a false result
     * throws IllegalStateException with "timed out".
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && !condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        check(condition()) { "timed out" }
    }
}
