package restriction

/** The restriction dependencies of a feature graph: the app's one dependency set, the core's ([le.AppContextFactory]). */
typealias RestrictionDependenciesProvider = le.AppContextFactory
