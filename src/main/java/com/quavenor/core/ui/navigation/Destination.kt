package com.quavenor.core.ui.navigation

/** A screen to open: [NavigatorEntry]. */
typealias Destination = NavigatorEntry
