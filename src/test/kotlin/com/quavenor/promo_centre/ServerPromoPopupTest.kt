package com.quavenor.promo_centre

import android.widget.TextView
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.promo_centre.ui.server_dialog.PromoCentreServerDialog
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
 * A popup the popup server adds opens over the trade room with its texts (placeholders filled); its
 * button switches to the real balance, and a tap outside closes it, which the server hears. One
 * without its texts closes at once. A popup that asks for analytics reports a success or an error.
 */
@RunWith(RobolectricTestRunner::class)
class ServerPromoPopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)
    private val user = ServerState.DEMO_USER_ID

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun theServersPopupShowsItsTextsSwitchesToRealAndClosesOnTheServer() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        session.await("the practice balance") { BalanceMediator.instance.getSelectedBalance()?.isReal == false }
        // a popup without its texts closes as it opens, and the server hears it
        server.commands.popupsAndDeletion.addPopup(user, obj("id" to 50, "type" to "promo",
            "parameters" to obj("send_analytics" to "true", "is_error" to "true")))
        session.await("the empty popup closed") { server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 50L, "close")) }
        session.await("the queue empty") { PopupRepositoryImpl.states.value.orEmpty().isEmpty() && fm.fragments.none { it is PromoCentreServerDialog } }

        server.commands.popupsAndDeletion.addPopup(user, obj("id" to 51, "type" to "promo", "parameters" to obj(
            "title_text" to "Win {title_placeholder_1}", "title_placeholder_1" to "100",
            "description_text" to "Trade on your real balance", "button_text" to "Go real",
            "android_button_action" to "select_real_balance", "send_analytics" to "true", "is_error" to "false"
        )))
        session.await("the popup") { fm.fragments.any { it is PromoCentreServerDialog && it.view != null } }
        val view = fm.fragments.first { it is PromoCentreServerDialog }.requireView()
        assertEquals("Win 100", view.requireViewById<TextView>(R.id.promoCentreServerTitle).text.toString())
        assertEquals("Trade on your real balance", view.requireViewById<TextView>(R.id.promoCentreServerDescription).text.toString())

        val button = view.requireViewById<TextView>(R.id.promoCentreServerButton)
        assertEquals("Go real", button.text.toString())
        button.performClick()
        session.await("the real balance") { BalanceMediator.instance.getSelectedBalance()?.isReal == true }
        session.await("the button back") { button.isShown }

        view.performClick()
        session.await("the popup closed") {
            fm.fragments.none { it is PromoCentreServerDialog } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.await("close reported") { server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 51L, "close")) }
        assertTrue(server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 51L, "show")))
        // each popup that asks for analytics reports itself as an error or a success, once
        assertEquals(listOf("promo_popup-error", "promo_popup-success"),
            CoreServices.analytics().events.map { it.name }.filter { it.startsWith("promo_popup-") })
        session.closeTradeRoom(activity)
    }
}
