package com.quavenor.menu.horizont

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.quavenor.R
import com.quavenor.alerts.ui.list.AlertsListFragment
import com.quavenor.app.IQApp
import com.quavenor.config.Config
import com.quavenor.start.SideMenuRows
import com.quavenor.start.TradeRoomSession
import com.quavenor.videoeducation.component.VideoItemsAdapter
import com.quavenor.videoeducation.fragment.VideosFragment
import education.VideoEducationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.Alert
import standin.server.ServerState
import standin.server.StandInServer
import trading.AlertProvider

/**
 * The side menu's rows from the signed-in trade room: they follow the server's toggles and the
 * build (no Debug row in a build that isn't debuggable); Price alerts shows the alert set at the
 * stand-in, and an alert tapped there is set up in the trade room; Video tutorials shows the
 * stand-in's catalogue, and a video played is no longer new.
 */
@RunWith(RobolectricTestRunner::class)
class SideMenuScreensTest {

    private val state = ServerState().apply { features["rate-us"] = "disabled" }
    private val server = StandInServer(state).start(tickMillis = 0)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @After
    fun stop() = session.stop()

    private fun RecyclerView.rowTexts(id: Int): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun rowsFollowTheTogglesAndOpenTheAlertsAndTheVideos() {
        state.alerts += Alert(9101, ServerState.DEMO_USER_ID, 1, JsonArray().apply { add("binary-option") }, "price", 1.15, 1, 1_000_000)
        session.signIn()
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager

        // the toggles on at the stand-in show their rows; rate-us is off, and this build is no debug one
        val ids = SideMenuRows.ids(activity)
        assertTrue(ids.toString(), ids.containsAll(listOf("WithdrawFunds", "Security", "PushNotifications", "Support", "Leaderboard", "Alerts")))
        assertFalse(ids.contains("RateUs") || ids.contains("Debug") || ids.contains("Tournaments"))
        assertFalse(Config.instance.isDebug)

        // the price alerts: the one set at the stand-in; tapped, it is set up in the trade room
        SideMenuRows.tap(activity, "Alerts")
        session.await("the alerts list") { fm.fragments.any { it is AlertsListFragment && it.view != null } }
        val list = activity.requireViewById<RecyclerView>(R.id.alertsList)
        session.await("the alert") { list.rowTexts(R.id.alertsItemValue) == listOf("1.15") }
        list.getChildAt(0).performClick()
        session.await("the alert set up") { AlertProvider.Current.alertStream().blockingFirst().orNull()?.id == 9101L }
        session.await("the list closed") { fm.fragments.none { it is AlertsListFragment } }
        AlertProvider.Current.set(null)

        // the video list: the catalogue's first category (Forex) and its videos
        SideMenuRows.tap(activity, "VideoTutorials")
        session.await("the videos") { (fm.findFragmentByTag(VideosFragment.TAG) as VideosFragment?)?.view != null }
        val videos = fm.findFragmentByTag(VideosFragment.TAG) as VideosFragment
        session.await("the video list") { (videos.binding.videosList.adapter as VideoItemsAdapter?)?.items.orEmpty().isNotEmpty() }
        assertEquals("Forex", videos.binding.title.text.toString())
        assertEquals(listOf("What is a pip", "Stop loss and take profit"),
            (videos.binding.videosList.adapter as VideoItemsAdapter).items.orEmpty().map { it.video.title })
        // playing a video marks it watched on the server
        val updated = VideoEducationRepository.observeCategories().skip(1).test()
        videos.binding.videosList.getChildAt(0).performClick()
        session.await("the video watched") { updated.valueCount() > 0 }
        assertEquals(false, updated.values().last().first { it.category.title == "Forex" }.videos.first { it.id == 101L }.isNew)
    }
}
