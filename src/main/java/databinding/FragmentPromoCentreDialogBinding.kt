/*
 * Binds the promo centre dialog on a FrameLayout root: a title, a description, and a button with
 * its progress bar. Resource ids come from the promo_centre module's R. Both inflate overloads end
 * in bind, which fails on the first absent child.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.promo_centre.R

/** Binding of layout/fragment_promo_centre_dialog.xml, as the Android build would make it. */
class FragmentPromoCentreDialogBinding(
    private val rootView: FrameLayout,
    @JvmField val promoCentreServerButton: TextView,
    @JvmField val promoCentreServerButtonProgress: ProgressBar,
    @JvmField val promoCentreServerDescription: TextView,
    @JvmField val promoCentreServerTitle: TextView
) : ViewBinding {
    /**
     * root returns the private rootView that bind cast to FrameLayout.
     */
    override val root: FrameLayout get() = rootView

    companion object {
        /**
         * Inflates without a parent or attachment, so no parent layout params are applied.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPromoCentreDialogBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPromoCentreDialogBinding {
            // Inflating with false keeps the layout's own root as the result, which bind needs.
            // Attaching happens on the next line, and only for a non-null parent.
            val view = inflater.inflate(R.layout.fragment_promo_centre_dialog, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentPromoCentreDialogBinding = FragmentPromoCentreDialogBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.promoCentreServerButton) ?: missing(view, R.id.promoCentreServerButton),
            ViewBindings.findChildViewById(view, R.id.promoCentreServerButtonProgress) ?: missing(view, R.id.promoCentreServerButtonProgress),
            ViewBindings.findChildViewById(view, R.id.promoCentreServerDescription) ?: missing(view, R.id.promoCentreServerDescription),
            ViewBindings.findChildViewById(view, R.id.promoCentreServerTitle) ?: missing(view, R.id.promoCentreServerTitle)
        )

        /**
         * Returns Nothing, so it can end any lookup's elvis. The exception names the absent id's
         * resource.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
