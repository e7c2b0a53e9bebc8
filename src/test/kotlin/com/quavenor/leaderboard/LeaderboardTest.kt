package com.quavenor.leaderboard

import com.quavenor.app.IQApp
import com.quavenor.core.ButtonText
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.SocketManager
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalyticsImpl
import com.quavenor.leaderboard.data.repository.left_panel.LeaderboardLeftPanelRepositoryImpl
import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import com.quavenor.leaderboard.data.models.LeaderboardUserPositionEmpty
import com.quavenor.leaderboard.data.models.LeaderboardUserPositionFilled
import com.quavenor.leaderboard.data.models.LeaderboardVipType
import com.quavenor.leaderboard.data.requests.LeaderboardRequestsImpl
import com.quavenor.start.StandInSession
import com.quavenor.welcome.countryselector.WelcomeCountryRepository
import leaderboard.LeaderboardPositions
import models.LeaderboardCountryItem
import models.LeaderboardParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** Leaderboard requests against the server stand-in: the top list and the user's own place, filled or empty. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun userPositionIsFilledWhereTheUserRanksAndEmptyWhereNot() {
        StandInSession.signIn(app, server)
        val requests = LeaderboardRequestsImpl()
        val top = requests.fetchLeaderboardTop(LeaderboardVipType.ALL, 0, LeaderboardInstrumentType.ALL).blockingGet()
        assertEquals(5200.0, top.first().pnl, 0.0)

        val mine = requests.fetchLeaderboardPosition(LeaderboardVipType.ALL, 0, LeaderboardInstrumentType.ALL).blockingGet()
        assertEquals(3L, (mine as LeaderboardUserPositionFilled).positionIndex)
        // the demo user is no VIP: the answer carries an error, read as the empty position
        val vip = requests.fetchLeaderboardPosition(LeaderboardVipType.VIP, 0, LeaderboardInstrumentType.ALL).blockingGet()
        assertTrue(vip is LeaderboardUserPositionEmpty)
    }

    @Test
    fun shownReportCountsPlacesFromOneAndNamesTheCountry() {
        StandInSession.signIn(app, server)
        val analytics = CoreAnalytics()
        val filter = LeaderboardParams(LeaderboardVipType.VIP, LeaderboardCountryItem(225, ButtonText.of("UK"), ""), LeaderboardInstrumentType.FOREX)
        val positions = LeaderboardPositions(LeaderboardUserPositionFilled(positionIndex = 0), emptyList(), filter)

        LeaderboardAnalyticsImpl(analytics).trackLeaderboardShown(positions, BalanceData(Balance(1L, 1L, BalanceData.TYPE_REAL, "USD", 12.345, 0.0, false)), true)

        val params = analytics.events.single { it.name == "leaderboard_shown" }.params!!
        assertEquals(1, params.get("user_position").asInt)
        assertEquals("forex", params.get("filter_instrument_type").asString)
        assertEquals("United Kingdom", params.get("filter_country").asString)
        assertEquals("12.35", params.get("user_balance_usd").asString)
    }

    @Test
    fun leftPanelListsProfitableCountriesOwnFirstAndLoadsPositionsForTheFilters() {
        StandInSession.signIn(app, server)
        val repository = LeaderboardLeftPanelRepositoryImpl(SocketManager, LeaderboardRequestsImpl(), AuthManager, WelcomeCountryRepository())

        // the server names the UK, the US and an unknown id, in that order: the unknown one is dropped, the user's US comes first
        val countries = repository.getLeaderboardCountries().blockingGet()
        assertEquals(listOf(194L, 225L), countries.map { it.id })
        assertEquals("\uD83C\uDDFA\uD83C\uDDF8", countries.first().flag)

        val positions = repository.observePositions().filter { it.hasValue() }.test()
        repository.submitParams(LeaderboardParams(LeaderboardVipType.ALL, countries.first(), LeaderboardInstrumentType.ALL))
        positions.awaitCount(1, io.reactivex.observers.BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10_000)
        val state = positions.values().first().value!!
        assertEquals(1L, (state.userPosition as LeaderboardUserPositionFilled).positionIndex)
        assertEquals(listOf("Sam L.", "Demo U."), state.topPositions.map { it.userName })
    }
}
