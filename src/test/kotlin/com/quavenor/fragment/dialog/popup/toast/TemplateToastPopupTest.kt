/*
 * Pushes a toast-format popup through the server commands after the trade room opens, then finds
 * the template toast fragment, reads its texts and clicks its accept button. Closing is checked
 * first locally, on the fragment manager and the process-wide PopupRepositoryImpl.states. After
 * that it is checked on the server's popup events.
 */
package com.quavenor.fragment.dialog.popup.toast

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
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
 * A toast-format popup from the popup server opens over the trade room as the template toast with
 * its title and message; its accept button closes it, which the server hears.
 */
@RunWith(RobolectricTestRunner::class)
class TemplateToastPopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)
    private val user = ServerState.DEMO_USER_ID

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aToastPopupShowsItsTextsAndItsButtonClosesItOnTheServer() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        // The test expects this toast format to appear as TemplateToast, with the accept button
        // visible. The id 61 is matched below as 61L.
        server.commands.popupsAndDeletion.addPopup(user, obj("id" to 61, "type" to "promo", "format" to "toast", "parameters" to obj(
            "title" to "New pairs", "message" to "Trade the new currency pairs", "button" to "accept"
        )))
        // The dialog is read only once its view exists, because requireView would fail on a
        // fragment that is added but not yet created.
        session.await("the toast") { fm.fragments.any { it is TemplateToast && it.view != null } }
        val view = fm.fragments.first { it is TemplateToast }.requireView()
        assertEquals("New pairs", view.requireViewById<TextView>(R.id.toastTitle).text.toString())
        assertEquals("Trade the new currency pairs", view.requireViewById<TextView>(R.id.message).text.toString())
        val accept = view.requireViewById<TextView>(R.id.accept)
        assertEquals(View.VISIBLE, accept.visibility)

        accept.performClick()
        session.await("the toast closed") {
            fm.fragments.none { it is TemplateToast } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        // Each event is a triple of user, popup id and event name. Close is awaited because it can
        // reach the server after the local dialog is gone, while show must already have been sent.
        session.await("close reported") { server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 61L, "close")) }
        assertTrue(server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 61L, "show")))
        session.closeTradeRoom(activity)
    }
}
