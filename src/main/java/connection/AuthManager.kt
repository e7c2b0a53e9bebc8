package connection

/** The signed-in account and session: [com.quavenor.core.manager.AuthManager]. */
typealias AuthManager = com.quavenor.core.manager.AuthManager
