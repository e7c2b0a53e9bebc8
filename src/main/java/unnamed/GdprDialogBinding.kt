/*
 * Holds the views of the GDPR warning dialog: the accept and decline buttons, the message text and
 * a progress bar under a frame root.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding

/** The views of `dialog_gdpr_warning`. */
class GdprDialogBinding(
    private val rootView: FrameLayout,
    val acceptButton: TextView,
    val declineButton: TextView,
    val dialogFrameLinearLayout: LinearLayout,
    val progressBar: ContentLoadingProgressBar,
    val rootLayout: FrameLayout,
    val warningMessageTextView: TextView
) : ViewBinding {
    /**
     * Returns the private rootView; rootLayout is kept as a field of its own.
     */
    override val root: FrameLayout get() = rootView
}
