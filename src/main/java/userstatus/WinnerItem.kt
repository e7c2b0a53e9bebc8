package userstatus

/** The user is in the leaderboard's top list, at [place] (from 1). */
data class WinnerItem(val place: Long)
