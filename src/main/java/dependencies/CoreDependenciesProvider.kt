package dependencies

import le.AppContextFactory

/** The core's dependency set from the app component or a Context: [le.AppContextFactory]. */
typealias CoreDependenciesProvider = le.AppContextFactory
