package prefs

/** Prefs files by name: [com.quavenor.core.data.prefs.Prefs.PrefsProvider]. */
typealias PrefsProvider = com.quavenor.core.data.prefs.Prefs.PrefsProvider
