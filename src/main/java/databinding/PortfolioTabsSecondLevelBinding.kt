/*
 * Wraps the second-level portfolio tabs layout: three tab rows plus the options title, under a
 * LinearLayout root. The one- and two-argument inflate overloads both pass attachToParent as false
 * to the three-argument one. That overload inflates, adds the view to the parent only on request,
 * then hands the view to bind. bind looks up every child by id and fails at once when one is
 * absent, so a built binding never holds a null view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_tabs_second_level.xml, as the Android build would make it. */
class PortfolioTabsSecondLevelBinding(
    override val root: android.widget.LinearLayout,
    @JvmField val investTab: android.widget.LinearLayout,
    @JvmField val marginTab: android.widget.LinearLayout,
    @JvmField val optionsTab: android.widget.LinearLayout,
    @JvmField val optionsTitle: android.widget.TextView
) : ViewBinding {
    companion object {
        /**
         * Without a parent, the inflater has no layout params to give the root, and the root is
         * not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PortfolioTabsSecondLevelBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): PortfolioTabsSecondLevelBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioTabsSecondLevelBinding {
            // Passing false here makes inflate return the layout's own root rather than the
            // parent; a non-null parent still supplies its layout params.
            val view = inflater.inflate(R.layout.portfolio_tabs_second_level, parent, false)
            // If attachToParent is true but parent is null, the view is quietly left unattached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PortfolioTabsSecondLevelBinding {
            // Each lookup throws NullPointerException whose message ends with the full resource
            // name from getResourceName.
            val investTab = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.investTab)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.investTab))
            val marginTab = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.marginTab)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.marginTab))
            val optionsTab = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.optionsTab)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.optionsTab))
            val optionsTitle = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.optionsTitle)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.optionsTitle))
            // The root cast throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return PortfolioTabsSecondLevelBinding(view as android.widget.LinearLayout, investTab, marginTab, optionsTab, optionsTitle)
        }
    }
}
