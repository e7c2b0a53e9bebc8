/*
 * Holds a LinearLayout row with a CheckBox and its label. inflate builds the row from its layout
 * and bind looks up the two children, so each binding made here has both views present.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/operation_history_multi_selection.xml, as the Android build would make it. */
class OperationHistoryMultiSelectionBinding(
    @JvmField val rootLayout: LinearLayout,
    @JvmField val checker: CheckBox,
    @JvmField val checkerText: TextView,
) : ViewBinding {

    /** The unused argument stands where the compiled code passed a constant. */
    @Suppress("UNUSED_PARAMETER")
    constructor(rootLayout: LinearLayout, checker: CheckBox, checkerText: TextView, flags: Int) :
        this(rootLayout, checker, checkerText)

    override val root: LinearLayout get() = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OperationHistoryMultiSelectionBinding {
            // Inflating with attachToParent false keeps the parent's layout params but returns the
            // row itself, which bind needs; the row is added by hand afterwards when asked.
            val view = inflater.inflate(R.layout.operation_history_multi_selection, parent, false)
            // With a null parent nothing is attached, even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): OperationHistoryMultiSelectionBinding {
            val checker = ViewBindings.findChildViewById<CheckBox>(view, R.id.checker)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.checker))
            val checkerText = ViewBindings.findChildViewById<TextView>(view, R.id.checkerText)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.checkerText))
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return OperationHistoryMultiSelectionBinding(view as LinearLayout, checker, checkerText)
        }
    }
}
