package analytics

import com.quavenor.core.CoreServices
import timber.log.Timber

/** How fast screens open and whether a deposit could start, for the app-speed analytics. */
interface AppSpeedAnalytics {

    /** A screen's data arrived and it is shown. */
    fun onScreenOpened() {}

    /** The deposit could not load its state ([error]); the deposit was not completed. */
    fun depositNotCompleted(error: Throwable) {
        Timber.w(error, "deposit state failed")
        CoreServices.analytics().trackSimpleEvent("deposit_not_completed")
    }

    companion object : AppSpeedAnalytics
}
