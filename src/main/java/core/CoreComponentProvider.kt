package core

import le.AppContextFactory

/** The core's dependency set from a Context, under the option pending orders' name: [le.AppContextFactory]. */
typealias CoreComponentProvider = le.AppContextFactory
