package time

/** The app's server clock as the expiration layer reads it: [com.quavenor.core.manager.TimeManager]. */
typealias ServerTimeProvider = com.quavenor.core.manager.TimeManager

/** The server time now, in ms. */
fun ServerTimeProvider.getServerSync(): Long = getServerTime()
