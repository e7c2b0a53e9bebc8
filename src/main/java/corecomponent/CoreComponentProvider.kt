package corecomponent

import le.AppContextFactory

/** The core's dependency set from the app component: [le.AppContextFactory]. */
typealias CoreComponentProvider = le.AppContextFactory
