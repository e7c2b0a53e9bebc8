/*
 * Adds a default setter to PreferencesStore that writes one Boolean flag under a fixed key.
 */
package com.quavenor.leaderboard.data

import prefs.PreferencesStore

interface LeaderboardUserPrefs : PreferencesStore {

    fun setSeenSelfInTop(value: Boolean) {
        preferences().putBoolean(IS_SEEN_SELF_IN_LEADERBOARD_TOP, value)
    }

    companion object {
        const val IS_SEEN_SELF_IN_LEADERBOARD_TOP = "IS_SEEN_SELF_IN_LEADERBOARD_TOP"
    }
}
