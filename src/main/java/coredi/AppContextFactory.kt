package coredi

/** The core's dependency set from the app component or a Context: [le.AppContextFactory]. */
typealias AppContextFactory = le.AppContextFactory
