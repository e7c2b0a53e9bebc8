/*
 * Opens the trade room and pushes the Islamic welcome popup onto the popup queue. It then follows
 * the welcome's Activate button to the activation dialog. Before confirming, it checks the
 * commission text, the back button and that the server account is still disabled. After Activate
 * it waits for the account to become enabled, the dialog to close and the popup queue to empty.
 * Finally it reads the last analytics event with the activation name.
 */
package com.quavenor.islamic

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.islamic.ui.activate.IslamicActivateDialog
import com.quavenor.islamic.ui.welcome.IslamicWelcomeDialog
import com.quavenor.popups_api.IslamicWelcomePopup
import com.quavenor.popups_impl.PopupManagerImpl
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

/**
 * The welcome's Activate leads to the activation popup (popup queue): it shows the account's
 * commission and a back arrow to the welcome; Activate makes the account on the server and closes,
 * and the popup's analytics event carries the action.
 */
@RunWith(RobolectricTestRunner::class)
class IslamicActivatePopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    /**
     * Reads the demo user's account status from the server's command state on each call.
     */
    private fun status() = server.commands.islamicAccounts.account(ServerState.DEMO_USER_ID).get("status").asString

    @Test
    fun welcomeActivateOpensTheActivationPopupWhichMakesTheAccount() {
        val fm = session.openTradeRoom().supportFragmentManager
        // showOnlyIfFirst is false, so the welcome is shown regardless of its position in the
        // queue.
        PopupManagerImpl.pushPopup(IslamicWelcomePopup(triggeredByClick = true, showOnlyIfFirst = false)).blockingAwait()
        session.await("the welcome") { fm.fragments.any { it is IslamicWelcomeDialog && it.view != null } }
        fm.fragments.first { it is IslamicWelcomeDialog }.requireView().requireViewById<View>(R.id.activateBtn).performClick()

        // Passes only when the welcome has closed and the activation dialog's commission text
        // contains "5".
        session.await("the activation popup with the commission") {
            fm.fragments.none { it is IslamicWelcomeDialog } && fm.fragments.any {
                it is IslamicActivateDialog && it.view?.findViewById<TextView>(R.id.commission)?.text?.contains("5") == true
            }
        }
        val view = fm.fragments.first { it is IslamicActivateDialog }.requireView()
        assertTrue(view.requireViewById<View>(R.id.backBtn).isShown)
        // The account stays disabled until the dialog's own Activate is pressed.
        assertEquals("disabled", status())

        view.requireViewById<View>(R.id.activateLayout).performClick()
        session.await("the account made and the popup closed") {
            status() == "enabled" && fm.fragments.none { it is IslamicActivateDialog } &&
                PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        // the popup's action is sent on its event, with the content shown and no reload
        val event = CoreServices.analytics().events.last { it.name == "traderoom_islamic-acc-activation-activate" }
        // The last matching event is taken, so any earlier events with the same name do not
        // matter.
        assertEquals("activate", event.params!!.get("action").asString)
        assertTrue(event.params!!.get("is_success").asBoolean)
        assertEquals(0, event.params!!.get("reload_counter").asInt)
    }
}
