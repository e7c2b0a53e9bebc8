package com.quavenor.leaderboard.data.analytics

/** The leaderboard's notification toasts; [eventName] is the analytics "reason". */
enum class LeaderboardToast(val eventName: String) {
    POSITION_UP("position_up"),
    POSITION_DOWN("position_down"),
    ENTERED_TOP("entered_top"),
}
