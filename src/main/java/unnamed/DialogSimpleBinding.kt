/*
 * Binds the simple dialog's layout: a root frame, a content block with title, text and info lines,
 * and two action buttons. The constructor is private, so instances come only from inflate or bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The views of dialog_simple, as view binding would give them. */
class DialogSimpleBinding private constructor(
    private val rootView: FrameLayout,
    val content: ConstraintLayout,
    val title: TextView,
    val text: TextView,
    val info: TextView,
    val btnAction1: TextView,
    val btnAction2: TextView,
) : ViewBinding {
    override val root: FrameLayout get() = rootView

    companion object {
        /**
         * Inflates without attaching so that bind receives the layout's own root. It then adds the
         * view to parent only when attach is set and parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogSimpleBinding =
            bind(inflater.inflate(R.layout.dialog_simple, parent, false).also { if (attach) parent?.addView(it) })

        /**
         * requireViewById throws if an id is missing, and the cast fails unless the root is a
         * FrameLayout.
         */
        @JvmStatic
        fun bind(view: View) = DialogSimpleBinding(
            view as FrameLayout,
            view.requireViewById(R.id.content),
            view.requireViewById(R.id.title),
            view.requireViewById(R.id.text),
            view.requireViewById(R.id.info),
            view.requireViewById(R.id.btnAction1),
            view.requireViewById(R.id.btnAction2),
        )
    }
}
