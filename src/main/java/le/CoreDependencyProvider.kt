package le

/** The core's dependency set from the app component or a Context: [le.AppContextFactory]. */
typealias CoreDependencyProvider = le.AppContextFactory
