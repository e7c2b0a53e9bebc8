package welcomenavigation

/** The welcome flow's navigator: [com.quavenor.welcome.WelcomeNavigator]. */
typealias Navigator = com.quavenor.welcome.WelcomeNavigator
