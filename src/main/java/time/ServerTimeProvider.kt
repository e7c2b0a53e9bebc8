package time

import com.quavenor.core.manager.TimeManager

/** The server time now, in ms. */
fun TimeManager.getServerSync(): Long = getServerTime()
