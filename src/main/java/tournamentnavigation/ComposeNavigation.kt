package tournamentnavigation

/** See [navigation.ComposeNavigation]. */
typealias ComposeNavigation = navigation.ComposeNavigation
