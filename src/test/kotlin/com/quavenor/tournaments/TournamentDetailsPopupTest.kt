package com.quavenor.tournaments

import com.quavenor.app.IQApp
import com.quavenor.popups_api.TournamentDetailsPopup
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import com.quavenor.tournaments.impl.details.TournamentDetailsFragment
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
 * The tournament details popup opens the details over the trade room: the stand-in's tournament,
 * its statistics and places; the prize pool page and back; close ends the popup.
 */
@RunWith(RobolectricTestRunner::class)
class TournamentDetailsPopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun detailsShowTheTournamentItsPlacesAndPrizePool() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        PopupManagerImpl.pushPopup(TournamentDetailsPopup(3)).blockingAwait()
        session.await("the details") { fm.tournamentTexts().contains("Finished") }
        assertTrue(fm.tournamentTexts().toString(), fm.tournamentTexts().containsAll(listOf("Winter Final", "Participants", "700.00 USD", "20.00 USD")))

        fm.clickTournamentText("Leaderboard")
        session.await("the places") { fm.tournamentTexts().contains("1. Robin K.") }
        assertTrue(fm.tournamentTexts().contains("500.00"))

        fm.clickTournamentText("Prize pool ›")
        session.await("the prize pool") { fm.tournamentTexts().any { it.startsWith("Total prize pool: ") && it.contains("700.00") } }
        fm.clickTournamentText("‹ Back")
        session.await("the details again") { fm.tournamentTexts().contains("Winter Final") }

        fm.clickTournamentText("Close")
        session.await("the details and their popup closed") {
            fm.fragments.none { it is TournamentDetailsFragment } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }
}
