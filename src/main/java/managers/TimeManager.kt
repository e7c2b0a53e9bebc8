package managers

/** The server clock: [com.quavenor.core.manager.TimeManager]. */
typealias TimeManager = com.quavenor.core.manager.TimeManager
