package account

/** The account dependencies of a feature graph: the app's one dependency set, the core's ([le.AppContextFactory]). */
typealias AccountDependenciesProvider = le.AppContextFactory
