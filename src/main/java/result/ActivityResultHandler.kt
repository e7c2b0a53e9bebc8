package result

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/** Takes an activity result meant for it (by [requestCode]); true when it handled the result. */
interface ActivityResultHandler {
    fun handleActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
