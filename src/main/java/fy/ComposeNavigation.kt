package fy

/** See [navigation.ComposeNavigation]. */
typealias ComposeNavigation = navigation.ComposeNavigation
