/*
 * Drives the shared process lifecycle by hand with a signed-in session, waits for the bus to
 * follow each move, and puts the process state back at the end.
 */
package com.quavenor.service

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The bus that the Application's process observer follows: closed in the background, open again in the foreground. */
@RunWith(RobolectricTestRunner::class)
class WebSocketAppLifecycleObserverTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val session = SignedInSession(server)

    @Test
    fun theBusClosesInTheBackgroundAndReconnectsInTheForeground() {
        // the host moves the process between foreground and background (the process lifecycle is one per JVM)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Recorded so the finally block can return the process below STARTED if it began there.
        val before = process.currentState
        try {
            // START then STOP is a full trip from foreground to background.
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            awaitBus(IQBusState.DISCONNECTED)

            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            awaitBus(IQBusState.CONNECTED)
        } finally {
            if (!before.isAtLeast(Lifecycle.State.STARTED)) process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    /**
     * Polls the main looper every 20 ms for up to 10 s; on timeout the assert reports the state
     * that was reached.
     */
    private fun awaitBus(state: IQBusState) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && CoreServices.bus().state != state) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(state, CoreServices.bus().state)
    }
}
