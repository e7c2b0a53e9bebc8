package com.quavenor.leaderboard.data.repository.left_panel

import com.quavenor.core.util.NullableResult
import io.reactivex.Flowable
import io.reactivex.Single
import models.LeaderboardCountryItem
import models.LeaderboardParams
import models.LeaderboardState

/** The left panel's leaderboard: positions for the submitted filters, the loading flag and the countries to filter by. */
internal interface LeaderboardLeftPanelRepository {
    fun observeLoading(): Flowable<Boolean>
    fun getLeaderboardCountries(): Single<List<LeaderboardCountryItem>>
    fun submitParams(params: LeaderboardParams)
    fun observePositions(): Flowable<NullableResult<LeaderboardState>>
}
