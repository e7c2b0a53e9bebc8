/*
 * Exercises the tournament data layer without any screen. TournamentsRequestsImpl is built on
 * CoreServices' events and requests, TournamentRepositoryImpl on those requests, and
 * TournamentAnalyticsImpl on a fresh CoreAnalytics. The first two tests sign in first and depend
 * on the server's tournaments with ids 1, 2 and 3; the analytics test needs no session. All tests
 * share one server started with tickMillis 0, and after each one signOutAndStop ends both the
 * session and the server.
 */
package com.quavenor.tournaments

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.start.StandInSession
import com.quavenor.tournaments.impl.common.data.analytics.TournamentAnalyticsImpl
import com.quavenor.tournaments.impl.common.data.model.TournamentStatus
import com.quavenor.tournaments.impl.common.data.repository.TournamentRepositoryImpl
import com.quavenor.tournaments.impl.common.data.requests.TournamentsRequestsImpl
import com.quavenor.tournaments.impl.no_money.TournamentsNoMoneySource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SocketConnectionState
import standin.server.StandInServer
import tournamentsdomain.InfoUpdatesUseCase
import java.util.concurrent.TimeUnit

/** Tournaments: the list, joining and rebuying through the requests against the server stand-in, and the no-money events. */
@RunWith(RobolectricTestRunner::class)
class TournamentsTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun joiningRegistersTheUserAndARebuyNeedsAnEntry() {
        StandInSession.signIn(app, server)
        // The core services are taken after signIn, so the requests use the signed-in session.
        val requests = TournamentsRequestsImpl(CoreServices.events(), CoreServices.requests())
        val running = requests.getTournaments(listOf(TournamentStatus.OPEN, TournamentStatus.IN_PROGRESS)).blockingGet()
        assertEquals(listOf("Weekly Cup", "Open Sprint"), running.map { it.name })
        // The TestObserver subscribes before registering, so the update that the registration
        // causes is recorded.
        val registered = requests.getUserRegisteredUpdates().test()

        requests.registerInTournament(1).blockingAwait(10, TimeUnit.SECONDS)

        val cup = requests.getTournament(1).blockingGet()
        // After registering, tournament 1 must be registered and IN_PROGRESS, with a description.
        assertTrue(cup.isRegistered && cup.status == TournamentStatus.IN_PROGRESS && cup.description.isNotBlank())
        registered.awaitCount(1)
        // Exactly one registration update arrives, and it is for tournament 1.
        assertEquals(1L, registered.values().single().id)
        // a rebuy needs an entry first (rebuys are sent without backoff, so the refusal comes back at once)
        assertTrue(requests.rebuyInTournament(2).blockingGet(10, TimeUnit.SECONDS) != null)
        // Tournament 1 has an entry from the registration above, so its rebuy must give no refusal
        // (null). Tournament 2, never entered, gives a non-null one.
        assertEquals(null, requests.rebuyInTournament(1).blockingGet(10, TimeUnit.SECONDS))
    }

    @Test
    fun repositoryListFollowsARegistrationLive() {
        StandInSession.signIn(app, server)
        val requests = TournamentsRequestsImpl(CoreServices.events(), CoreServices.requests())
        // The connection state maps the bus state to true only for IQBusState.CONNECTED.
        val connected = object : SocketConnectionState {
            override val isConnected = CoreServices.bus().observeState().map { it == IQBusState.CONNECTED }
        }
        val repository = TournamentRepositoryImpl(requests, connected, InfoUpdatesUseCase(requests))
        val lists = repository.getTournaments().test()
        lists.awaitCount(1)
        // The first emitted list holds ids 1, 2 and 3 in that order.
        assertEquals(listOf(1L, 2L, 3L), lists.values().first().map { it.id })

        repository.registerInTournament(2).blockingAwait(10, TimeUnit.SECONDS)

        // the registration event brings the tournament again, replacing its row
        val updated = repository.getTournaments().filter { list -> list.any { it.isRegistered } }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Only the middle row, tournament 2, turns registered, and the row order stays the same.
        assertEquals(listOf(false, true, false), updated.map { it.isRegistered })
        assertEquals("Open Sprint", repository.getTournament(2).blockingFirst().name)
    }

    @Test
    fun noMoneyClickAndActionShareOneEventTellingThemApartByValue() {
        val analytics = CoreAnalytics()
        val report = TournamentAnalyticsImpl(analytics)
        report.trackInsufficientFundsPopupClick(7, TournamentsNoMoneySource.REBUY)
        report.trackInsufficientFundsPopupAction(7, TournamentsNoMoneySource.REBUY)
        // The click and the action share one event name; the click carries 0.0 and the action 1.0,
        // in call order.
        assertEquals(listOf(0.0, 1.0), analytics.events.filter { it.name == "tournaments-insufficient_funds_popup-click" }.map { it.value })
        // The first event is the click, and REBUY is sent as the source param "rebuy".
        assertEquals("rebuy", analytics.events.first().params!!.get("source").asString)
    }
}
