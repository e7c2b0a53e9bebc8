package unnamed

import android.app.Activity
import android.content.Intent

/** Starts another screen from an activity (the offline redirect hands over to OfflineActivity this way). */
object ActivityStarter {
    @JvmStatic
    fun start(activity: Activity, intent: Intent) = activity.startActivity(intent)
}
