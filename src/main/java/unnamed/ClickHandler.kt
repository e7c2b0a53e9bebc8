package unnamed

import android.view.View
import com.quavenor.chat.fragment.FeedbackDialog
import com.quavenor.chat.navigation.IChatRouter
import com.quavenor.core.util.KeyboardUtils

/** The feedback dialog's cancel (its Cancel button, a tap outside the frame, back): reports the cancel and closes. */
class ClickHandler(private val dialog: FeedbackDialog, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        KeyboardUtils.hideKeyboard(dialog.activity)
        dialog.onCancel?.invoke()
        IChatRouter.getInstance().close(dialog)
    }
}
