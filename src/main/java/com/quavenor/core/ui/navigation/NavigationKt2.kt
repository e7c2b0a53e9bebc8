package com.quavenor.core.ui.navigation

/** The app's screen navigator, as top-level functions of the navigation package see it. */
object NavigationKt2 {
    @JvmStatic
    fun navigator(): ScreenNavigator = NavigatorProvider.getNavigator()
}
