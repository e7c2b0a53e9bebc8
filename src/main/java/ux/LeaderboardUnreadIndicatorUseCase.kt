package ux

import io.reactivex.Flowable

/** Whether the leaderboard has news the user has not seen. */
interface LeaderboardUnreadIndicatorUseCase {

    fun observeLeaderboardUnread(): Flowable<Boolean>

    fun markLeaderboardSeen()
}
