package preferences

/** The app's prefs files: [com.quavenor.core.data.prefs.Prefs] (its main file is `storage`). */
typealias Preferences = com.quavenor.core.data.prefs.Prefs
