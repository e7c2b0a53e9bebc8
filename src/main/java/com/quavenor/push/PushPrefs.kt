package com.quavenor.push

import le.CoreDependencies
import prefs.AppPreferences

/** The app's push settings, from the core's dependency set. */
internal fun CoreDependencies.appPrefs(): AppPreferences = AppPreferences()
