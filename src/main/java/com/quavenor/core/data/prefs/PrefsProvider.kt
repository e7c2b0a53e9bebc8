package com.quavenor.core.data.prefs

/** Gives the prefs file of a name: [Prefs.PrefsProvider]. */
typealias PrefsProvider = Prefs.PrefsProvider
