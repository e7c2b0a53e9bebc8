package fy

/** See [navigation.LeaderboardNavigation]. */
typealias LeaderboardNavigation = navigation.LeaderboardNavigation
