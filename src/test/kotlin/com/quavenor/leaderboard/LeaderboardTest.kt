/*
 * Signs in against StandInServer and calls LeaderboardRequestsImpl and LeaderboardAnalyticsImpl
 * directly, with no screen. The requests return reactive singles that blockingGet waits on. The
 * analytics test records events in a CoreAnalytics instance and reads back the parameters of the
 * one leaderboard_shown event. Each test signs out and stops the server afterwards.
 */
package com.quavenor.leaderboard

import com.quavenor.app.IQApp
import com.quavenor.core.ButtonText
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalyticsImpl
import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import com.quavenor.leaderboard.data.models.LeaderboardUserPositionEmpty
import com.quavenor.leaderboard.data.models.LeaderboardUserPositionFilled
import com.quavenor.leaderboard.data.models.LeaderboardVipType
import com.quavenor.leaderboard.data.requests.LeaderboardRequestsImpl
import com.quavenor.start.StandInSession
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
        // A delta of 0.0 requires the first entry's pnl to match 5200 exactly.
        assertEquals(5200.0, top.first().pnl, 0.0)

        val mine = requests.fetchLeaderboardPosition(LeaderboardVipType.ALL, 0, LeaderboardInstrumentType.ALL).blockingGet()
        // The index is zero-based: 3 here is the fourth place.
        assertEquals(3L, (mine as LeaderboardUserPositionFilled).positionIndex)
        // the demo user is no VIP: the answer carries an error, read as the empty position
        val vip = requests.fetchLeaderboardPosition(LeaderboardVipType.VIP, 0, LeaderboardInstrumentType.ALL).blockingGet()
        // The VIP request still completes, and its error answer maps to
        // LeaderboardUserPositionEmpty instead of failing the single.
        assertTrue(vip is LeaderboardUserPositionEmpty)
    }

    @Test
    fun shownReportCountsPlacesFromOneAndRoundsTheUsdBalance() {
        StandInSession.signIn(app, server)
        val analytics = CoreAnalytics()
        val filter = LeaderboardParams(LeaderboardVipType.VIP, LeaderboardCountryItem(225, ButtonText.of("UK"), ""), LeaderboardInstrumentType.FOREX)
        val positions = LeaderboardPositions(LeaderboardUserPositionFilled(positionIndex = 0), emptyList(), filter)

        LeaderboardAnalyticsImpl(analytics).trackLeaderboardShown(positions, BalanceData(Balance(1L, 1L, BalanceData.TYPE_REAL, "USD", 12.345, 0.0, false)), true)

        val params = analytics.events.single { it.name == "leaderboard_shown" }.params!!
        // Index 0 is reported as place 1, because the report counts places from one.
        assertEquals(1, params.get("user_position").asInt)
        // The instrument type goes out lower-cased: FOREX becomes forex.
        assertEquals("forex", params.get("filter_instrument_type").asString)
        // 12.345 is rounded to two decimals and sent as the string 12.35.
        assertEquals("12.35", params.get("user_balance_usd").asString)
    }
}
