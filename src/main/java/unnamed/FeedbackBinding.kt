/*
 * Holds the chat feedback dialog's views: cancel and send buttons, the comment input with its
 * counter and note, and a MaxSizeFrameLayout frame.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.core.ui.widget.MaxSizeFrameLayout

/** The views of `chat_dialog_feedback` (the chat's feedback dialog). */
class FeedbackBinding(
    private val rootView: FrameLayout,
    val btnCancel: TextView,
    val btnSend: TextView,
    val commentInput: IQTextInputEditText,
    val counter: TextView,
    val frame: MaxSizeFrameLayout,
    val note: TextView,
    root: FrameLayout
) : ViewBinding {
    /**
     * The root comes from the first constructor argument, not from the last one.
     */
    override val root: FrameLayout get() = rootView
}
