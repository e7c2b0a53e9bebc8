package ee

/** The app's main prefs: [com.quavenor.core.data.prefs.AppPrefs]. */
typealias AppPrefs = com.quavenor.core.data.prefs.AppPrefs
