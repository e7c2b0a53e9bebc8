/*
 * Wraps the margin open-position details header, a ConstraintLayout with five value TextViews:
 * quantity, open, current, change and profit. Both inflate overloads reach the three-argument one,
 * which inflates unattached, adds to the parent on request and passes the view to bind. bind looks
 * up each value through a local helper that throws on a missing id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_details_header_margin_open.xml, as the Android build would make it. */
class MarginalOpenHeaderBinding(
    override val root: ConstraintLayout,
    @JvmField val quantityValue: TextView,
    @JvmField val openValue: TextView,
    @JvmField val currentValue: TextView,
    @JvmField val changeValue: TextView,
    @JvmField val profitValue: TextView
) : ViewBinding {
    /**
     * Holds only factories; the constructor is public for callers that already have the views.
     */
    companion object {
        /** Inflated for [parent] without attaching: the screen puts the root in its place. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MarginalOpenHeaderBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MarginalOpenHeaderBinding {
            // The root is never attached during inflation; the next line is the only place it can
            // be added to parent.
            val view = inflater.inflate(R.layout.portfolio_details_header_margin_open, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): MarginalOpenHeaderBinding {
            // A local function keeps one lookup-and-throw rule for all five TextViews; it captures
            // view, so it only works inside this bind call.
            fun text(id: Int): TextView = ViewBindings.findChildViewById<TextView>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The argument order must match the constructor, because all five slots are TextViews
            // and a swap would compile but show values in the wrong fields.
            return MarginalOpenHeaderBinding(
                view as ConstraintLayout,
                text(R.id.quantityValue),
                text(R.id.openValue),
                text(R.id.currentValue),
                text(R.id.changeValue),
                text(R.id.profitValue)
            )
        }
    }
}
