package managers

/** The app's stored settings: [com.quavenor.core.manager.SettingsManager]. */
typealias SettingsManager = com.quavenor.core.manager.SettingsManager
