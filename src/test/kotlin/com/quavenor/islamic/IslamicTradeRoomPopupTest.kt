/*
 * Starts a StandInServer with the "islamic-account" feature enabled; TradeRoomSession signs in
 * before each test and stops afterwards. The test opens the trade room, waits for the welcome
 * dialog's view, checks that the popup queue still holds an IslamicWelcomePopup, and closes the
 * trade room.
 */
package com.quavenor.islamic

import com.quavenor.app.IQApp
import com.quavenor.islamic.ui.welcome.IslamicWelcomeDialog
import com.quavenor.popups_api.IslamicWelcomePopup
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/** With the Islamic account feature on, opening the trade room queues the welcome for a user whose account is not active. */
@RunWith(RobolectricTestRunner::class)
class IslamicTradeRoomPopupTest {

    /**
     * The feature flag is written into ServerState before the server starts.
     */
    private val server = StandInServer(ServerState().apply { features["islamic-account"] = "enabled" }).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun theTradeRoomOpensTheWelcome() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        session.await("the welcome") { fm.fragments.any { it is IslamicWelcomeDialog && it.view != null } }
        // The welcome is still in the queue while its dialog is showing.
        assertTrue(PopupRepositoryImpl.states.value.orEmpty().any { it.popup is IslamicWelcomePopup })
        session.closeTradeRoom(activity)
    }
}
