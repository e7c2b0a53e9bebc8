package com.quavenor.welcome

/** The welcome flow's shared view model, as its screens name it: [WelcomeStateViewModel]. */
typealias WelcomeViewModel = WelcomeStateViewModel
