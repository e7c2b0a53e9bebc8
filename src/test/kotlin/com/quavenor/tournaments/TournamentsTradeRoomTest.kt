package com.quavenor.tournaments

import com.quavenor.app.IQApp
import com.quavenor.popups_api.TournamentsWelcomePopup
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** With the "tournaments" feature on, the trade room queues the welcome once, and a finished tournament the user placed in opens its win popup after it. */
@RunWith(RobolectricTestRunner::class)
class TournamentsTradeRoomTest {

    private val server = StandInServer(ServerState().apply { features["tournaments"] = "enabled" }).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun finishedTournamentOpensItsPopup() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        val queued = { PopupRepositoryImpl.states.value.orEmpty().map { it.popup } }
        session.await("the tournaments' welcome") { TournamentsWelcomePopup in queued() }
        session.await("the tournament events' subscriptions") {
            server.sessions.any { it.subscribedEvents.containsAll(listOf("tournament-status-changed", "user-tournament-position-changed")) }
        }
        // each event stream is observed on its own worker, so the status may overtake the place: send both again until it shows
        var sent = 0L
        session.await("the win popup") {
            if (System.currentTimeMillis() - sent > 1000) {
                sent = System.currentTimeMillis()
                server.state.publisher(null, "user-tournament-position-changed", "", obj("id" to 3, "position" to 1))
                server.state.publisher(null, "tournament-status-changed", "", obj("id" to 3, "status" to "finished"))
            }
            fm.tournamentTexts().let { it.containsAll(listOf("Winter Final", "Your place: 1")) && it.any { t -> t.startsWith("Your prize: 500.00") } }
        }
        // the welcome, with no screen, stayed queued unshown and did not hold the win popup back
        assertFalse(PopupRepositoryImpl.states.value.orEmpty().single { it.popup == TournamentsWelcomePopup }.isShown)
        session.closeTradeRoom(activity)
    }
}
