package settings

/** The settings dependencies of a feature graph: the app's one dependency set, the core's ([le.AppContextFactory]). */
typealias SettingsDependenciesProvider = le.AppContextFactory
