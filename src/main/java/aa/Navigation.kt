package aa

/** The balance panel's navigation: the app's screen navigator. */
typealias Navigation = com.quavenor.core.ui.navigation.ScreenNavigator
