package time

/** The server clock: [com.quavenor.core.manager.TimeManager]. */
typealias TimeServer = com.quavenor.core.manager.TimeManager
