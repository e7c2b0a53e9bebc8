package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout

/** A spotlight hint's views (layout hint_layout): the dimming layout and the hint card in it. */
class HintLayoutBinding(val dialogContent: DialogContentLayout, val hintContent: HintContentBinding) {
    /** The layout's root view: the dimming layout. */
    val root: View get() = dialogContent

    companion object {
        @JvmStatic
        fun bind(view: View): HintLayoutBinding = HintLayoutBinding(
            view.findViewById<View>(R.id.dialogContent) as DialogContentLayout,
            HintContentBinding(
                view.findViewById<View>(R.id.titleText) as TextView,
                view.findViewById<View>(R.id.messageText) as TextView,
                view.findViewById<View>(R.id.gotItBtn) as TextView,
                view.findViewById<View>(R.id.closeBtn) as ImageView,
                view.findViewById<View>(R.id.content) as View
            )
        )
    }
}

/** The hint card: title, message, its action button and the close button. */
class HintContentBinding(
    val titleText: TextView,
    val messageText: TextView,
    val gotItBtn: TextView,
    val closeBtn: ImageView,
    /** The card itself (R.id.content). */
    val root: View = titleText
) {
    val hintTitle: TextView get() = titleText
    val hintBody: TextView get() = messageText
    val hintActionButton: TextView get() = gotItBtn
    val hintCloseBtn: ImageView get() = closeBtn
}
