package com.quavenor.dialogs.whatsnew

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/**
 * A "What's new" popup the popup server adds opens over the trade room with its header, title,
 * message, image and one button; the button's action ("set_marginal") turns margin trading on at the
 * server, and only then is it reported to the server, which takes the popup off, and the dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class WhatsNewPopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)
    private val user = ServerState.DEMO_USER_ID

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun theWhatsNewPopupShowsItsTextsAndItsButtonDoesItsAction() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        // The id 70 is what the reported event is matched on below, as 70L. The image points at a
        // file that does not exist, yet the media container is still expected to hold one child.
        server.commands.popupsAndDeletion.addPopup(user, obj("id" to 70, "type" to "whats_new", "template" to "whats_new",
            "parameters" to obj(
                "header_title" to "What's new", "title" to "Charts in full screen",
                "message" to "Read the details", "message_link" to "https://localhost/news",
                "image_url" to "file:///nonexistent/whats_new.png",
                "positive_button_text" to "Trade on margin", "positive_button_action" to "set_marginal"
            )))
        session.await("the popup") { fm.fragments.any { it is WhatsNewDialog && it.view != null } }
        val view = fm.fragments.first { it is WhatsNewDialog }.requireView()
        assertEquals("What's new", view.requireViewById<TextView>(R.id.headerTitle).text.toString())
        assertEquals("Charts in full screen", view.requireViewById<TextView>(R.id.title).text.toString())
        assertEquals("Read the details", view.requireViewById<TextView>(R.id.message).text.toString())
        assertEquals(1, view.requireViewById<FrameLayout>(R.id.mediaContent).childCount)
        assertEquals(View.GONE, view.requireViewById<TextView>(R.id.btnNegative).visibility)

        val positive = view.requireViewById<TextView>(R.id.btnPositive)
        assertEquals("Trade on margin", positive.text.toString())
        // Checked before the click, so the later assertion shows that the button's action, not
        // earlier state, turned margin trading on.
        assertFalse(server.state.marginal.contains(user))
        positive.performClick()
        // Awaiting the reported event first means the action has already reached the server when
        // margin is checked next. Each event is a triple of user, popup id as Long, and action
        // name.
        session.await("the action reported") { server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 70L, "set_marginal")) }
        assertTrue(server.state.marginal.contains(user))
        // Closing counts as done only when both the dialog fragment is gone and the process-wide
        // PopupRepositoryImpl.states has no entries left.
        session.await("the popup closed") {
            fm.fragments.none { it is WhatsNewDialog } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }
}
