package managers

/** The sign-in and account manager: [com.quavenor.core.manager.IAuthManager]. */
typealias AuthManager = com.quavenor.core.manager.IAuthManager
