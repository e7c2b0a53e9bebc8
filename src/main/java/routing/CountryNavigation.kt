package routing

/** The phone screens' navigation requests: [navigation.CountryNavigation]. */
typealias CountryNavigation = navigation.CountryNavigation
