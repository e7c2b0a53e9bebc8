package prefs

/** Prefs files by name: [com.quavenor.core.data.prefs.PrefsProvider]. */
typealias PrefsProvider = com.quavenor.core.data.prefs.PrefsProvider
