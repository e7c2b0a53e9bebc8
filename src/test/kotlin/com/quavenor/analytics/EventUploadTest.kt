package com.quavenor.analytics

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quavenor.start.AndroidHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** An event sent when a screen ends is stored and then uploaded by the queued send work to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventUploadTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val session = SignedInSession(server)

    @Test
    fun anEventSentWhenTheScreenEndsIsUploadedByTheSendWork() {
        AndroidHost.startProviders()
        // The server's count before the screen ends, so the final check needs only an increase and
        // not an exact total.
        val before = server.state.analyticsEvents
        val sent = mutableListOf<Event>()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().lifecycle.addObserver(EventSenderLifecycleObserver(Event("system", "screen_time")) { sent += it })

        controller.destroy()

        assertTrue(sent.single().duration != null)
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Polls for up to 10 seconds while any unique send work is unfinished. On timeout the loop
        // just ends, and the SUCCEEDED assertion reports a worker that never finished.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end &&
            work.getWorkInfosForUniqueWork(EventManager.SEND_WORK_NAME).get().any { !it.state.isFinished }
        ) {
            // WorkManager starts a worker from the main thread
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosForUniqueWork(EventManager.SEND_WORK_NAME).get().single().state)
        assertTrue(server.state.analyticsEvents > before)
    }
}
