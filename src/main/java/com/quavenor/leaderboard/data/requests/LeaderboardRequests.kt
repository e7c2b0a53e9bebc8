package com.quavenor.leaderboard.data.requests

import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import com.quavenor.leaderboard.data.models.LeaderboardPositionMove
import com.quavenor.leaderboard.data.models.LeaderboardProfitableCountry
import com.quavenor.leaderboard.data.models.LeaderboardTopPosition
import com.quavenor.leaderboard.data.models.LeaderboardTopPositionsChanged
import com.quavenor.leaderboard.data.models.LeaderboardVipType
import ge0.f
import ge0.q
import leaderboard.LeaderboardUserPosition

/**
 * Leaderboard data access. The fetch methods take the vipType, country and instrument filters. The
 * observe methods deliver pushed server events instead of sending a request.
 */
interface LeaderboardRequests {
    fun fetchProfitableCountries(userCountryId: Long): q<List<LeaderboardProfitableCountry>>

    fun fetchLeaderboardTop(vipType: LeaderboardVipType, userCountryId: Long, instrumentType: LeaderboardInstrumentType): q<List<LeaderboardTopPosition>>

    fun observeTopPositionsChanged(): f<LeaderboardTopPositionsChanged>

    fun observePositionMoves(): f<LeaderboardPositionMove>

    fun fetchLeaderboardPosition(vipType: LeaderboardVipType, userCountryId: Long, instrumentType: LeaderboardInstrumentType): q<LeaderboardUserPosition>
}
