/*
 * Runs the chat rooms panel inside a full TradeRoomActivity with a signed-in session, and the
 * search view model on its own. The first test reads the rooms list by measuring and laying out
 * its RecyclerView by hand. It then polls with idle until the names match. The second test feeds
 * raw query text into the view model's processor and watches which texts its LiveData passes on.
 */
package com.quavenor.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.chat.viewmodel.SearchRoomViewModel
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import com.quavenor.tpsl.TpslDialogPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.server.StandInServer

/** The chat rooms list and the room search, signed in to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomsTest {

    /**
     * A new server is started for each test instance, before the rule that signs in against it.
     */
    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val session = SignedInSession(server)

    private var room: ActivityController<TradeRoomActivity>? = null

    @After
    fun close() {
        // Only the first test sets room, so after the second one the ?. calls stop at null.
        room?.pause()?.stop()?.destroy()
    }

    @Test
    fun thePanelsChatsListsTheUsersRoomsAndTheSearchFindsOneByName() {
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        // openSection is given the TradeFragment found by its tag and the section title, and
        // returns the panel whose view holds the rooms list.
        val panel = TpslDialogPath.openSection(activity.supportFragmentManager.findFragmentByTag(TradeFragment.TAG) as TradeFragment, "Chats")
        // Returns empty while the panel has no view; otherwise it lays the list out at 1000 by
        // 2000 so the RecyclerView creates its rows, and reads each row as a TextView.
        fun names(): List<String> {
            val list = panel.view?.findViewById<RecyclerView>(R.id.chatRoomsList) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            return list.children.map { (it as TextView).text.toString() }.toList()
        }

        // Waits up to 15 seconds for both rooms to arrive from the server.
        idle(15_000, "the rooms") { names().size == 2 }
        assertEquals(listOf("Global chat", "Support"), names())

        panel.requireView().requireViewById<EditText>(R.id.chatRoomsSearch).setText("sup")
        // The lowercase query sup still finds Support and filters out Global chat.
        idle(15_000, "the search") { names() == listOf("Support") }
        assertEquals(listOf("Support"), names())
    }

    @Test
    fun searchTextPassesAfterAPauseAndAnEmptyTextEndsSearching() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val search = SearchRoomViewModel.get(activity)
        val texts = mutableListOf<CharSequence>()
        search.searchTextLiveData.observe(activity) { texts += it }

        // Two texts sent back to back yield only the last one, eur, after the pause; eu never
        // reaches the LiveData.
        search.queryProcessor.onNext("eu")
        search.queryProcessor.onNext("eur")
        idle { texts.isNotEmpty() }
        assertEquals(listOf<CharSequence>("eur"), texts)
        assertTrue(search.isSearching)

        // An empty text is still passed on as the second value, and it turns isSearching off.
        search.queryProcessor.onNext("")
        idle { texts.size == 2 }
        assertFalse(search.isSearching)
    }
}
