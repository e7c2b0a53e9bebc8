package trading

/** The trading dependencies of a feature graph: the app's one dependency set, the core's ([le.AppContextFactory]). */
typealias TradingDependenciesProvider = le.AppContextFactory
