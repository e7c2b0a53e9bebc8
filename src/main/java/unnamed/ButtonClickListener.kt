package unnamed

import android.view.View
import com.quavenor.chat.fragment.FeedbackDialog
import com.quavenor.chat.navigation.IChatRouter
import com.quavenor.core.util.KeyboardUtils

/** The feedback dialog's Send: hands the typed comment to the dialog's send handler and closes. */
class ButtonClickListener(private val id: Int, private val dialog: FeedbackDialog, private val binding: FeedbackBinding) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        KeyboardUtils.hideKeyboard(dialog.activity)
        dialog.onSend?.invoke(binding.commentInput.text?.toString().orEmpty())
        IChatRouter.getInstance().close(dialog)
    }
}
