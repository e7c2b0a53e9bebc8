package com.quavenor.chat

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.chat.viewmodel.RoomsViewModel
import com.quavenor.chat.viewmodel.SearchRoomViewModel
import com.quavenor.core.microservices.chat.response.ChatRoomType
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The chat rooms list and the room search, signed in to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomsTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val session = SignedInSession(server)

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Runs the main looper until [done] or 5 s pass. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun roomListShowsTheUsersRoomsFromTheServer() {
        val fragment = Fragment()
        activity.supportFragmentManager.commitNow { add(fragment, "rooms") }
        val rooms = RoomsViewModel.get(fragment).rooms
        rooms.observe(fragment) {}

        idleUntil { rooms.value != null }

        assertEquals(listOf(ChatRoomType.GLOBAL, ChatRoomType.SUPPORT), rooms.value!!.map { it.type })
        assertEquals("Support", rooms.value!![1].getName())
    }

    @Test
    fun searchTextPassesAfterAPauseAndAnEmptyTextEndsSearching() {
        val search = SearchRoomViewModel.get(activity)
        val texts = mutableListOf<CharSequence>()
        search.searchTextLiveData.observe(activity) { texts += it }

        search.queryProcessor.onNext("eu")
        search.queryProcessor.onNext("eur")
        idleUntil { texts.isNotEmpty() }
        assertEquals(listOf<CharSequence>("eur"), texts)
        assertTrue(search.isSearching)

        search.queryProcessor.onNext("")
        idleUntil { texts.size == 2 }
        assertFalse(search.isSearching)
    }
}
