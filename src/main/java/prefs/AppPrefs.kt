package prefs

/** The app-wide prefs: [com.quavenor.core.data.prefs.AppPrefs]. */
typealias AppPrefs = com.quavenor.core.data.prefs.AppPrefs
