package platform

/** The app's clock: [com.quavenor.core.manager.TimeManager]. */
typealias TimeManager = com.quavenor.core.manager.TimeManager
