/*
 * Binds a LinearLayout row holding an AppCompatRadioButton and its label. inflate creates the row
 * from its layout and hands it to bind, which finds both children or throws, so callers get either
 * a full binding or an exception.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/operation_history_single_selection.xml, as the Android build would make it. */
class OperationHistorySingleSelectionBinding(
    @JvmField val rootLayout: LinearLayout,
    @JvmField val checker: AppCompatRadioButton,
    @JvmField val checkerText: TextView,
) : ViewBinding {

    /** The unused argument stands where the compiled code passed a constant. */
    @Suppress("UNUSED_PARAMETER")
    constructor(rootLayout: LinearLayout, checker: AppCompatRadioButton, checkerText: TextView, flags: Int) :
        this(rootLayout, checker, checkerText)

    override val root: LinearLayout get() = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OperationHistorySingleSelectionBinding {
            // Passing false makes inflate return the new row instead of the parent, while still
            // using the parent for layout params.
            val view = inflater.inflate(R.layout.operation_history_single_selection, parent, false)
            // A null parent leaves the row detached, whatever attachToParent says.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): OperationHistorySingleSelectionBinding {
            // Each lookup throws NullPointerException with the id's resource name when the child
            // is absent.
            val checker = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.checker)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.checker))
            val checkerText = ViewBindings.findChildViewById<TextView>(view, R.id.checkerText)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.checkerText))
            // The root view is cast, so a layout whose root is not a LinearLayout fails here.
            return OperationHistorySingleSelectionBinding(view as LinearLayout, checker, checkerText)
        }
    }
}
