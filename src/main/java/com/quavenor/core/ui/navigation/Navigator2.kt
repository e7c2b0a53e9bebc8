package com.quavenor.core.ui.navigation

/** See [ScreenNavigator]. */
typealias Navigator2 = ScreenNavigator
