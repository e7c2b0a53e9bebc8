/*
 * Holds a leaderboard user's optional winner, position and progress items, plus an optional string
 * resource id for the user info text; EMPTY sets all four to null.
 */
package com.quavenor.leaderboard.ui.left_menu.user_position.models

import androidx.annotation.StringRes
import positions.PositionItem
import userstatus.ProgressItem
import userstatus.WinnerItem

internal data class LeaderboardUserInfo(
    val winnerItem: WinnerItem?,
    val positionItem: PositionItem?,
    val progressItem: ProgressItem?,
    @StringRes val userInfoTextRes: Int?
) {
    companion object {
        val EMPTY = LeaderboardUserInfo(null, null, null, null)
    }
}
