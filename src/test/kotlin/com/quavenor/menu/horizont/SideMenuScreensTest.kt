package com.quavenor.menu.horizont

import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.quavenor.R
import com.quavenor.alerts.ui.list.AlertListItem
import com.quavenor.alerts.ui.list.AlertsListFragment
import com.quavenor.alerts.ui.list.AlertsListViewModel
import com.quavenor.app.IQApp
import com.quavenor.config.Config
import com.quavenor.start.SideMenuRows
import com.quavenor.start.TradeRoomSession
import com.quavenor.videoeducation.VideoEducationViewModel
import com.quavenor.videoeducation.component.TagsAdapter
import com.quavenor.videoeducation.component.VideoItemsAdapter
import com.quavenor.videoeducation.fragment.VideosFragment
import com.quavenor.videoplayer.VideoPlayerFragment
import education.VideoEducationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Alert
import standin.server.ServerState
import standin.server.StandInServer
import trading.AlertProvider
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale

/**
 * The side menu's rows from the signed-in trade room: they follow the server's toggles and the
 * build (no Debug row in a build that isn't debuggable); Price alerts shows the user's price alerts
 * set at the stand-in, oldest first, each with its date and newest trigger, and an alert tapped
 * there is set up in the trade room; Video tutorials shows the stand-in's catalogue, which search
 * and a tag narrow, and a video played goes full screen and is no longer new.
 */
@RunWith(RobolectricTestRunner::class)
class SideMenuScreensTest {

    private val state = ServerState().apply { features["rate-us"] = "disabled"; features["menu-cards-settings"] = "enabled" }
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
        val user = ServerState.DEMO_USER_ID
        state.alerts += Alert(9101, user, 1, JsonArray().apply { add("binary-option") }, "price", 1.15, 1, 1_000_000)
        state.alerts += Alert(9102, user, 2, JsonArray(), "price", 1.2, 1, 2_000_000)
        state.alerts += Alert(9103, user, 1, JsonArray(), "market_open", null, 1, 1_500_000)
        for ((id, at) in listOf(1L to 1_100_000L, 2L to 1_200_000L)) {
            state.triggers += standin.server.obj("id" to id, "alert_id" to 9101, "user_id" to user, "type" to "price", "value" to 1.15, "created_at" to at)
        }
        session.signIn()
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager

        // the toggles on at the stand-in show their rows; rate-us is off, and this build is no debug one
        val ids = SideMenuRows.ids(activity)
        assertTrue(ids.toString(), ids.containsAll(listOf("WithdrawFunds", "Security", "Cards", "PushNotifications", "Support", "Leaderboard", "Alerts")))
        assertFalse(ids.contains("RateUs") || ids.contains("Debug") || ids.contains("Tournaments"))
        assertFalse(Config.instance.isDebug)

        // the price alerts set at the stand-in, oldest first (no market-open one), with the date and
        // the newest trigger; tapped, one is set up in the trade room
        SideMenuRows.tap(activity, "Alerts")
        session.await("the alerts list") { fm.fragments.any { it is AlertsListFragment && it.view != null } }
        val list = activity.requireViewById<RecyclerView>(R.id.alertsList)
        session.await("the alerts") { list.rowTexts(R.id.alertsItemValue) == listOf("1.15", "1.2") }
        val date = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(1_000_000 * 1000L)
        assertEquals(date, list.getChildAt(0).findViewById<TextView>(R.id.alertsItemDate)!!.text.toString())
        val alertsList = fm.fragments.filterIsInstance<AlertsListFragment>().single()
        val items = ViewModelProvider(alertsList)[AlertsListViewModel::class.java].items.value!!.filterIsInstance<AlertListItem>()
        assertEquals(listOf(1_200_000L, null), items.map { it.trigger?.createdAtSec })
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
        fun shown() = (videos.binding.videosList.adapter as VideoItemsAdapter).items.orEmpty().map { it.video.title }

        // a tag chip narrows the list to its tag; tapped again, the filter is off
        val tags = videos.binding.tagsList
        assertEquals(View.VISIBLE, tags.visibility)
        assertEquals(listOf("Basics", "Risk"), (tags.adapter as TagsAdapter).items.map { it.tag.title })
        tags.getChildAt(1).performClick()
        session.await("the tag's videos") { shown() == listOf("Stop loss and take profit") }
        tags.getChildAt(1).performClick()
        session.await("all videos") { shown().size == 2 }

        // the search button shows the field and the keyboard; a query keeps the titles that hold it
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))
        videos.binding.btnSearch.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, videos.binding.searchLayout.visibility)
        assertTrue(keyboard.isSoftInputVisible)
        // the query goes out once typing has paused for the debounce (250 ms on the main looper's clock)
        fun type(text: String) {
            videos.binding.searchInput.setText(text)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        type("pi")
        session.await("the search") { shown() == listOf("What is a pip") }
        type("Stop")
        session.await("a capitalised search") { shown() == listOf("Stop loss and take profit") }
        type("")
        session.await("all videos") { shown().size == 2 }
        videos.binding.btnCloseSearch.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, videos.binding.titleLayout.visibility)
        assertFalse(keyboard.isSoftInputVisible)

        // playing a video shows it full screen and marks it watched on the server; the earlier
        // screen flags come back when the player leaves
        val flagsBefore = activity.window.decorView.systemUiVisibility
        val updated = VideoEducationRepository.observeCategories().skip(1).test()
        videos.binding.videosList.getChildAt(0).performClick()
        session.await("the player") { fm.findFragmentByTag(VideoPlayerFragment.TAG) != null }
        assertEquals(101L, (fm.findFragmentByTag(VideoPlayerFragment.TAG) as VideoPlayerFragment).videoId)
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        session.await("the video watched") { updated.valueCount() > 0 }
        assertEquals(false, updated.values().last().first { it.category.title == "Forex" }.videos.first { it.id == 101L }.isNew)
        fm.popBackStackImmediate()
        session.await("the player gone") { fm.findFragmentByTag(VideoPlayerFragment.TAG) == null }
        assertEquals(flagsBefore, activity.window.decorView.systemUiVisibility)

        // back clears the category and the list leaves
        assertTrue(videos.handleBackPress())
        session.await("the list gone") { !videos.isAdded }
        assertNull(VideoEducationViewModel.get(activity).videos.value)
    }
}
