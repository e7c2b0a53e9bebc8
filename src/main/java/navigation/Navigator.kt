package navigation

/** A screen navigator: [com.quavenor.core.Navigator]. */
typealias Navigator = com.quavenor.core.Navigator
