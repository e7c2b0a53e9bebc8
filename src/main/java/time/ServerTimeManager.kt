package time

import com.quavenor.core.CoreServices

/** The app's server clock. */
object ServerTimeManager {
    fun instance(): TimeServer = CoreServices.timeManager()
}
