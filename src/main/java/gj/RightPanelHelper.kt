package gj

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Links opened from the trade room's panels. */
object RightPanelHelper {
    /** Opens [url] in the browser. */
    fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
