package le

/** The core's dependency set from the app component or a Context: [le.AppContextFactory]. */
typealias CoreDependenciesProvider = le.AppContextFactory
