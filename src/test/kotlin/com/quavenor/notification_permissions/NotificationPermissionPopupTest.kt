/*
 * Drives the notification-permission popup on a signed-in session against StandInServer. Both a
 * direct push and an order placed on the server must bring NotificationPermissionDialogFragment up
 * over the opened trade room. session.await polls a condition until it holds, because the dialog,
 * the popup queue and the server all work asynchronously. Each test signs in before it runs, stops
 * the session afterwards, and closes the trade room activity it opened.
 */
package com.quavenor.notification_permissions

import com.google.gson.JsonObject
import com.quavenor.app.IQApp
import com.quavenor.start.TradeRoomSession
import com.quavenor.notification_permissions.dialog.NotificationPermissionDialogFragment
import com.quavenor.notification_permissions.dialog.NotificationPermissionViewModel
import com.quavenor.popups_api.NotificationPermissionPopup
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.popups_impl.PopupRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/** The notification-permission popup opens its dialog over the trade room; the user's answer closes it and its popup. */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionPopupTest {

    /**
     * Started with a 200 ms tick, and the session below is built on this same server instance.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun popupOpensTheRequestAndTheAnswerClosesIt() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager

        PopupManagerImpl.pushPopup(NotificationPermissionPopup).blockingAwait()
        // Waits for the view as well as the fragment, because a fragment is listed as soon as it
        // is added, before it has created its view.
        session.await("the dialog") { fm.fragments.any { it is NotificationPermissionDialogFragment && it.view != null } }
        val dialog = fm.fragments.first { it is NotificationPermissionDialogFragment } as NotificationPermissionDialogFragment
        // without the feature's texts the dialog shows none
        assertEquals("", NotificationPermissionViewModel.get(dialog).titleText.value)

        // The refused answer, false, must remove both the fragment and the popup's entry in
        // PopupRepositoryImpl.states.
        dialog.onActivityResult(false)
        session.await("the dialog closed and its popup with it") {
            fm.fragments.none { it is NotificationPermissionDialogFragment } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }

    @Test
    fun aPositionOpeningPushesThePopupOverTheTradeRoom() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        // A one-lot buy on instrument 1 of type marginal-forex, placed directly in ServerState, so
        // the app learns of it only from the server.
        val order = JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 1.0)
        }
        server.state.placeOrder(ServerState.DEMO_USER_ID, order)
        session.await("the dialog") { fm.fragments.any { it is NotificationPermissionDialogFragment && it.view != null } }
        // The queue holds exactly this one popup, so the opening pushed it once and nothing else
        // was queued.
        assertEquals(listOf(NotificationPermissionPopup), PopupRepositoryImpl.states.value.orEmpty().map { it.popup })
        session.closeTradeRoom(activity)
    }
}
