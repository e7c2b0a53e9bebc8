package quantitydeps

/** The quantity block's dependency set from the app component: the core's, [le.AppContextFactory]. */
typealias QuantityDependenciesFactory = le.AppContextFactory
