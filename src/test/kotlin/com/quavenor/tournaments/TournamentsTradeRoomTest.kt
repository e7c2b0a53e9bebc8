/*
 * Covers the entry into the trade room with the tournaments feature on, on a 640x360 dp screen.
 * Sign-in goes through WelcomeSignIn instead of a pre-signed session. The welcome SimpleDialog
 * must show its title and lay its buttons out below its text, while the client subscribes to the
 * two tournament events. The test then republishes a place and a finished status for tournament 3
 * until PopupRepositoryImpl queues the win popup. The popup's Compose text appears only once the
 * welcome is closed. Each ActivityController kept in started is paused, stopped and destroyed
 * before the session and server stop.
 */
package com.quavenor.tournaments

import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.popups_api.TournamentsIsOverWinPopup
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.start.WelcomeSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** With the "tournaments" feature on, the trade room a user signs in to shows the welcome once; closed, it lets a finished tournament's win popup show. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp")
class TournamentsTradeRoomTest {

    private val server = StandInServer(ServerState().apply { features["tournaments"] = "enabled" }).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    /**
     * This list is passed to WelcomeSignIn.openTradeRoom, and stop() tears down whatever it holds.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun welcomeShowsAndClosedLetsTheWinPopupShow() {
        WelcomeSignIn.install(app, server)
        val activity = WelcomeSignIn.openTradeRoom(app, started)
        WelcomeSignIn.signIn(activity)
        val fm = activity.supportFragmentManager
        idle(30_000, "the tournaments' welcome") { fm.fragments.any { it is SimpleDialog && it.view != null } }
        val welcome = fm.fragments.first { it is SimpleDialog }.requireView()
        assertEquals(activity.getString(R.string.tournaments_welcome_title), welcome.requireViewById<TextView>(R.id.title).text.toString())
        // This wait comes before the publishes below, so they have a subscribed session to reach.
        idle(30_000, "the tournament events' subscriptions") {
            server.sessions.any { it.subscribedEvents.containsAll(listOf("tournament-status-changed", "user-tournament-position-changed")) }
        }
        // laid out on the reporter's screen, the buttons sit below the text, not over it
        val textBottom = welcome.requireViewById<TextView>(R.id.text).bottom
        // textBottom > 0 proves that layout ran; a zero bottom would let any top pass the second
        // check.
        listOf(R.id.btnAction1, R.id.btnAction2).forEach { assertTrue(textBottom > 0 && welcome.requireViewById<TextView>(it).top >= textBottom) }
        // each event stream is observed on its own worker, so the status may overtake the place: send both again until the win popup is queued
        var sent = 0L
        idle(30_000, "the win popup queued behind the welcome") {
            // The test republishes at most once per 1000 ms while it polls. Because sent starts at
            // 0, the first poll sends at once.
            if (System.currentTimeMillis() - sent > 1000) {
                sent = System.currentTimeMillis()
                // Place 1 for tournament 3 is what the "Your place: 1" text checked later
                // reflects.
                server.state.publisher(null, "user-tournament-position-changed", "", obj("id" to 3, "position" to 1))
                server.state.publisher(null, "tournament-status-changed", "", obj("id" to 3, "status" to "finished"))
            }
            PopupRepositoryImpl.states.value.orEmpty().any { it.popup is TournamentsIsOverWinPopup }
        }
        listOf(R.id.btnAction1, R.id.btnAction2).map { welcome.requireViewById<TextView>(it) }
            .first { it.text.toString() == activity.getString(R.string.tournament_close) }.performClick()
        idle(30_000, "the win popup") {
            // The welcome must be gone and the popup's texts shown. The prize is matched only by
            // prefix, so any text after 500.00 passes.
            fm.fragments.none { it is SimpleDialog } &&
                fm.tournamentTexts().let { it.containsAll(listOf("Winter Final", "Your place: 1")) && it.any { t -> t.startsWith("Your prize: 500.00") } }
        }
    }
}
