package unnamed

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Puts a picked file's address in the fragment result the import screen listens to; no file, no result. */
class PickerResultCallback(private val fragment: Fragment) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        result ?: return
        fragment.parentFragmentManager.setFragmentResult("KEY_PICKED_FILE_URI", bundleOf("RESULT_PICKED_FILE_URL" to result))
    }
}
