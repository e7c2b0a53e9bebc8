/*
 * Walks the tournaments flow through the UI with the tournaments feature enabled on ServerState.
 * It opens the welcome dialog's open button, then TournamentsFragment's list and its History
 * toggle, then the details popup. The popup is read and clicked through the tournamentTexts and
 * clickTournamentText helpers over its Compose semantics. Each step waits with session.await for
 * the text the previous click should produce, so the order of clicks follows the order of screens.
 * The test ends only when no TournamentDetailsFragment is left and PopupRepositoryImpl holds no
 * popup states.
 */
package com.quavenor.tournaments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import com.quavenor.tournaments.impl.details.TournamentDetailsFragment
import com.quavenor.tournaments.impl.list.presentation.ui.TournamentsFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The trade room's tournaments welcome opens the list of the stand-in's tournaments (current, or finished under History); one tapped
 * opens the details popup over the trade room: the stand-in's tournament,
 * its statistics and places; the prize pool page and back; close ends the popup.
 */
@RunWith(RobolectricTestRunner::class)
class TournamentDetailsPopupTest {

    /**
     * The tournaments feature is set on the state before start, and 200 is the tick interval
     * passed to start.
     */
    private val server = StandInServer(ServerState().apply { features["tournaments"] = "enabled" }).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun detailsShowTheTournamentItsPlacesAndPrizePool() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        // the welcome's button closes it and opens the list: the current ones, then the finished ones; one tapped opens its details
        session.await("the tournaments' welcome") { fm.fragments.any { it is SimpleDialog && it.view != null } }
        // The welcome's two action buttons are looked up by id, and the open one is picked by its
        // tournaments_welcome_open text. Either id may hold it.
        fm.fragments.first { it is SimpleDialog }.requireView().let { welcome ->
            listOf(R.id.btnAction1, R.id.btnAction2).map { welcome.requireViewById<TextView>(it) }
                .first { it.text.toString() == activity.getString(R.string.tournaments_welcome_open) }.performClick()
        }
        session.await("the tournaments") { fm.fragments.any { it is TournamentsFragment && it.view != null } }
        val screen = fm.fragments.filterIsInstance<TournamentsFragment>().single().requireView()
        val list = screen.requireViewById<ViewGroup>(R.id.tournamentsList)
        // Each list row is read as a TextView's text, so a row of any other view type would fail
        // the cast.
        fun names() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // The whole list is compared in order, so an extra, missing or reordered tournament keeps
        // the condition false.
        session.await("the current tournaments") { names() == listOf("Weekly Cup", "Open Sprint") }
        screen.requireViewById<View>(R.id.tournamentsHistory).performClick()
        session.await("the finished tournament") { names() == listOf("Winter Final") }
        // After History the only row is Winter Final, so child 0 opens its details.
        list.getChildAt(0).performClick()
        // tournamentTexts returns nothing until a details or is-over fragment with a Compose root
        // exists, so "Finished" showing up means the details popup is readable.
        session.await("the details") { fm.tournamentTexts().contains("Finished") }
        // The full text list is the failure message, so a mismatch prints every text found.
        assertTrue(fm.tournamentTexts().toString(), fm.tournamentTexts().containsAll(listOf("Winter Final", "Participants", "700.00 USD", "20.00 USD")))

        // clickTournamentText climbs from the node showing the text to its nearest ancestor with
        // an OnClick action.
        fm.clickTournamentText("Leaderboard")
        session.await("the places") { fm.tournamentTexts().contains("1. Robin K.") }
        assertTrue(fm.tournamentTexts().contains("500.00"))

        fm.clickTournamentText("Prize pool ›")
        // The total is matched by prefix and by containing 700.00, not as an exact string.
        session.await("the prize pool") { fm.tournamentTexts().any { it.startsWith("Total prize pool: ") && it.contains("700.00") } }
        fm.clickTournamentText("‹ Back")
        session.await("the details again") { fm.tournamentTexts().contains("Winter Final") }

        fm.clickTournamentText("Close")
        session.await("the details and their popup closed") {
            // states.value may be null, and orEmpty counts that as no popups.
            fm.fragments.none { it is TournamentDetailsFragment } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }
}
