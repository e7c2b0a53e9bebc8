/*
 * Holds the root layout of the deletion confirmation screen and the views it updates: confirm
 * button, its progress bar, cancel button and second subtitle.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding

/** The views of fragment_account_deletion_confirmation that the screen changes. */
class ConfirmationBinding(
    private val rootView: LinearLayout,
    val confirmationActionButton: TextView,
    val confirmationActionProgress: ContentLoadingProgressBar,
    val confirmationCancelButton: TextView,
    val confirmationSubTitle2: TextView,
) : ViewBinding {
    /**
     * The root is the LinearLayout passed to the constructor.
     */
    override val root: LinearLayout get() = rootView
}
