package zx

/** The leaderboard panel's filter selector rows; [clear] empties them, closing the selector. */
interface LeaderboardFilterSelectorUseCase {
    fun clear()
}
