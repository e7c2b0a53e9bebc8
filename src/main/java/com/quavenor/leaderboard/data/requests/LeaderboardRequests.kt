/*
 * Declares the leaderboard data contract used by callers: three one-shot lookups each return a
 * Single, while top-list changes and position moves arrive as Flowable streams. The top-list fetch
 * and the user's position fetch take the same VIP type, country and instrument filters.
 */
package com.quavenor.leaderboard.data.requests

import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import com.quavenor.leaderboard.data.models.LeaderboardPositionMove
import com.quavenor.leaderboard.data.models.LeaderboardProfitableCountry
import com.quavenor.leaderboard.data.models.LeaderboardTopPosition
import com.quavenor.leaderboard.data.models.LeaderboardTopPositionsChanged
import com.quavenor.leaderboard.data.models.LeaderboardVipType
import io.reactivex.Flowable
import io.reactivex.Single
import leaderboard.LeaderboardUserPosition

interface LeaderboardRequests {
    fun fetchProfitableCountries(userCountryId: Long): Single<List<LeaderboardProfitableCountry>>

    fun fetchLeaderboardTop(vipType: LeaderboardVipType, userCountryId: Long, instrumentType: LeaderboardInstrumentType): Single<List<LeaderboardTopPosition>>

    fun observeTopPositionsChanged(): Flowable<LeaderboardTopPositionsChanged>

    fun observePositionMoves(): Flowable<LeaderboardPositionMove>

    /**
     * Returns the user's single position rather than a list.
     */
    fun fetchLeaderboardPosition(vipType: LeaderboardVipType, userCountryId: Long, instrumentType: LeaderboardInstrumentType): Single<LeaderboardUserPosition>
}
