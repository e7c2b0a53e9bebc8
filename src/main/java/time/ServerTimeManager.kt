package time

import com.quavenor.core.CoreServices
import com.quavenor.core.manager.TimeManager

/** The app's server clock. */
object ServerTimeManager {
    fun instance(): TimeManager = CoreServices.timeManager()
}
