package com.quavenor.chart

import android.os.Looper
import chartwindow.ChartWindowProvider
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.settings.di.FromPipsCalculatorUseCase
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/** The trade room's chart follows the chart setting "high and low": shown by default, hidden when the switch goes off. */
@RunWith(RobolectricTestRunner::class)
class HighLowSettingTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private var room: ActivityController<TradeRoomActivity>? = null

    @After
    fun close() {
        room?.pause()?.stop()?.destroy()
        // the preferences object is process-wide: later tests in this JVM get the default back
        FromPipsCalculatorUseCase().set("chart_high_low", true)
    }

    @Test
    fun theChartFollowsTheHighLowSwitch() {
        room = Robolectric.buildActivity(TradeRoomActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ChartWindowProvider.instance.highLowVisible)

        // the settings screen's switch stores the chart setting
        FromPipsCalculatorUseCase().set("chart_high_low", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ChartWindowProvider.instance.highLowVisible)
    }
}
