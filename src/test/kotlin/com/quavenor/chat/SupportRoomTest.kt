package com.quavenor.chat

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.chat.fragment.SupportRoomFragment
import com.quavenor.chat.repository.StateRepository
import com.quavenor.core.microservices.chat.response.ChatRoomType
import com.quavenor.core.CoreServices
import com.quavenor.menu.IMenuRouter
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
import standin.server.OptionDeal
import standin.server.StandInServer

/** The side menu's Support opens the user's support room; a sent message is kept by the server and shows in the room. */
@RunWith(RobolectricTestRunner::class)
class SupportRoomTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val session = SignedInSession(server)

    /**
     * measure(0, 0) passes unspecified specs; the fixed 1080 by 1920 layout makes the list create
     * its visible rows, each read as a TextView.
     */
    private fun RecyclerView.rows(): List<String> {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun supportOpensTheRoomAndASentMessageShowsInIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val menu = Fragment()
        // A view-less Fragment added by tag serves as the menu that openSupport is called from.
        activity.supportFragmentManager.commitNow { add(menu, "menu") }
        IMenuRouter.router.openSupport(menu)
        idle(what = "the support room") { activity.supportFragmentManager.fragments.any { it is SupportRoomFragment } }
        val room = activity.supportFragmentManager.fragments.filterIsInstance<SupportRoomFragment>().single().requireView()
        val list = room.requireViewById<RecyclerView>(R.id.items)
        // An empty room shows a single row holding the support_chat_empty text.
        idle(what = "the empty room") { list.rows() == listOf(activity.getString(R.string.support_chat_empty)) }

        room.requireViewById<EditText>(R.id.messageInput).setText("Where is my deposit?")
        room.requireViewById<TextView>(R.id.send).performClick()

        idle(what = "the sent message") { list.rows() == listOf("Where is my deposit?") }
        // The server keeps messages per room, named support- followed by the user's id.
        assertEquals(listOf("Where is my deposit?"), server.commands.chatRooms.texts("support-${CoreServices.account().userId}"))
    }

    /** Opening the room loads the user's posting rights from the server: bans and trading volume. */
    @Test
    fun theRoomsPostingStateComesFromTheServer() {
        val userId = CoreServices.account().userId
        // Bans this user in the feedback room with reason spam.
        server.commands.chatRooms.bans[userId] = mutableMapOf("feedback" to "spam")
        val balance = server.state.balances.first { it.userId == userId }.id
        // An option deal of 25.0 on the user's balance, which the room should report back as
        // trading volume 25.
        server.state.options += OptionDeal(1, balance, server.state.assets[0], "turbo", true, 25.0, 80, 1.08, 0L, 60_000L)
        // Clearing the LiveData first means the wait below can only end on a state loaded by this
        // opening.
        StateRepository.stateLiveData.value = null

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val menu = Fragment()
        activity.supportFragmentManager.commitNow { add(menu, "menu") }
        IMenuRouter.router.openSupport(menu)
        idle(what = "the posting state") { StateRepository.stateLiveData.value != null }

        val state = StateRepository.stateLiveData.value!!
        assertTrue(state.isBanned(ChatRoomType.FEEDBACK))
        assertFalse(state.isBanned(ChatRoomType.GLOBAL))
        assertEquals(25.0, state.tradingVolume, 0.0)
    }
}
