package l9

/** The service dependencies of a feature graph: the app's one dependency set, the core's ([le.AppContextFactory]). */
typealias ServiceDependenciesFactory = le.AppContextFactory
