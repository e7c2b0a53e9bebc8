package profile

/** The account a profile answer describes: [com.quavenor.core.Account]. */
typealias ProfileData = com.quavenor.core.Account
