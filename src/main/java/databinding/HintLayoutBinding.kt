package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout

/** The spotlight hint's views (layout hint_layout) as the tutorials hint reads them: the dimming layout and its card. */
class HintLayoutBinding(val outside: DialogContentLayout, val content: HintContentBinding) {

    /** The hint card: title, description, its action button and the close button. */
    class HintContentBinding(val title: TextView, val description: TextView, val hintActionButton: TextView, val hintCloseBtn: ImageView)

    companion object {
        @JvmStatic
        fun bind(view: View): HintLayoutBinding = HintLayoutBinding(
            view.findViewById<View>(R.id.dialogContent) as DialogContentLayout,
            HintContentBinding(
                view.findViewById<View>(R.id.titleText) as TextView,
                view.findViewById<View>(R.id.messageText) as TextView,
                view.findViewById<View>(R.id.gotItBtn) as TextView,
                view.findViewById<View>(R.id.closeBtn) as ImageView,
            )
        )
    }
}
