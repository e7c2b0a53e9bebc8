/*
 * Turns on the "dev-chart-scale" feature in ServerState and stores scale_factor 1.5 under
 * "chart_common" before the trade room starts. It then polls until a ComposeView child of
 * tradeChartContainer is visible and checks that ChartWindowProvider picked up the stored factor.
 */
package com.quavenor.chart

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import chartwindow.ChartWindowProvider
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/** With the server's "dev-chart-scale" switch on, the trade room shows the scale control and the chart takes the stored factor. */
@RunWith(RobolectricTestRunner::class)
class ChartScaleTest {

    /**
     * The feature is set before start, so the server serves it from the first request onward.
     */
    private val server = StandInServer(ServerState().apply { features["dev-chart-scale"] = "enabled" }).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private var room: ActivityController<TradeRoomActivity>? = null

    @After
    fun close() {
        room?.pause()?.stop()?.destroy()
    }

    @Test
    fun theSwitchShowsTheControlAndTheChartTakesTheStoredFactor() {
        // commit() writes synchronously, so the value is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("chart_common", Context.MODE_PRIVATE)
            .edit().putFloat("scale_factor", 1.5f).commit()
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        // The lookup runs fresh on each call. It gives null when the container is absent or has no
        // single ComposeView child.
        val control = { activity.findViewById<ViewGroup?>(R.id.tradeChartContainer)?.let { c ->
            (0 until c.childCount).map(c::getChildAt).filterIsInstance<ComposeView>().singleOrNull() } }
        idle { control()?.visibility == View.VISIBLE }

        // idle also returns on timeout, so this assert is what actually fails when the control
        // never appears.
        assertEquals(View.VISIBLE, control()!!.visibility)
        assertEquals(1.5f, ChartWindowProvider.instance.scaleFactor)
    }

    /**
     * idle never fails by itself; the assertions after it do.
     */
    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The do-while always runs at least one round, even if the condition already holds.
        do {
            // Each round advances the main looper's clock by 50 ms and then sleeps 20 ms of real
            // time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
