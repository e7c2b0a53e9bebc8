package com.quavenor.chat

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.chat.viewmodel.RoomsViewModel
import com.quavenor.chat.viewmodel.SearchRoomViewModel
import com.quavenor.core.microservices.chat.response.ChatRoomType
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** The chat rooms list and the room search, signed in to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomsTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val session = SignedInSession(server)

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun roomListShowsTheUsersRoomsFromTheServer() {
        val fragment = Fragment()
        activity.supportFragmentManager.commitNow { add(fragment, "rooms") }
        val rooms = RoomsViewModel.get(fragment).rooms
        rooms.observe(fragment) {}

        idle { rooms.value != null }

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
        idle { texts.isNotEmpty() }
        assertEquals(listOf<CharSequence>("eur"), texts)
        assertTrue(search.isSearching)

        search.queryProcessor.onNext("")
        idle { texts.size == 2 }
        assertFalse(search.isSearching)
    }
}
