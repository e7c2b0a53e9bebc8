/*
 * Pushes a TournamentsIsOverWinPopup straight into PopupManagerImpl once the trade room is open.
 * It then reads and clicks the resulting TournamentIsOverFragment through its Compose semantics
 * texts. The test passes once that fragment is gone and PopupRepositoryImpl holds no popup states.
 */
package com.quavenor.tournaments

import com.quavenor.app.IQApp
import com.quavenor.popups_api.TournamentsIsOverWinPopup
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import com.quavenor.tournaments.impl.is_over.TournamentIsOverFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/** The win popup of a finished tournament opens over the trade room with the place and the prize; try again closes it and its popup. */
@RunWith(RobolectricTestRunner::class)
class TournamentIsOverPopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun winPopupShowsThePlaceAndPrizeAndCloses() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        // blockingAwait holds the test thread until the push completes, so the wait below starts
        // with the popup already queued.
        PopupManagerImpl.pushPopup(TournamentsIsOverWinPopup("Winter Final", "1", "$500.00")).blockingAwait()
        // The prize line joins "Your prize: " with the third constructor value, which gives "Your
        // prize: $500.00".
        session.await("the win popup") { fm.tournamentTexts().contains("Your prize: $500.00") }
        assertTrue(fm.tournamentTexts().containsAll(listOf("Tournament is over", "Winter Final", "Your place: 1")))

        fm.clickTournamentText("Try again")
        session.await("the popup closed") {
            // The test checks both the fragment and the popup repository, and treats a null state
            // list as empty.
            fm.fragments.none { it is TournamentIsOverFragment } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }
}
