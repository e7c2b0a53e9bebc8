/*
 * Binds the portfolio tab strip, a LinearLayout with invest, margin and options tabs, an options
 * title and info icons for margin and options. Every inflate overload ends in the three-argument
 * one, which inflates unattached, adds to the parent on request and hands the view to bind. bind
 * finds six children in order, throws on the first one missing and casts the root. There is no
 * info icon for the invest tab.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_tabs_hat.xml, as the Android build would make it. */
class PortfolioTabsHatBinding(
    override val root: android.widget.LinearLayout,
    @JvmField val investTab: android.widget.LinearLayout,
    @JvmField val marginTab: android.widget.LinearLayout,
    @JvmField val optionsTab: android.widget.LinearLayout,
    @JvmField val optionsTitle: android.widget.TextView,
    @JvmField val marginInfo: android.widget.ImageView,
    @JvmField val optionInfo: android.widget.ImageView
) : ViewBinding {
    companion object {
        /**
         * The one-argument overload passes no parent, so the root's layout_ attributes are not
         * resolved against any container and nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PortfolioTabsHatBinding = inflate(inflater, null, false)

        /**
         * The parent only resolves layout parameters; the strip is never added to it by this
         * overload.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): PortfolioTabsHatBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioTabsHatBinding {
            // Inflation never attaches, so the flag below is the only place the strip joins
            // parent.
            val view = inflater.inflate(R.layout.portfolio_tabs_hat, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PortfolioTabsHatBinding {
            // The three tabs are looked up first, so when several views are missing the exception
            // names the first tab id absent.
            val investTab = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.investTab)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.investTab))
            val marginTab = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.marginTab)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.marginTab))
            val optionsTab = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.optionsTab)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.optionsTab))
            val optionsTitle = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.optionsTitle)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.optionsTitle))
            // The info icons are searched from the strip's root, so they may sit inside a tab as
            // long as their ids are unique in the layout.
            val marginInfo = ViewBindings.findChildViewById<android.widget.ImageView>(view, R.id.marginInfo)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.marginInfo))
            val optionInfo = ViewBindings.findChildViewById<android.widget.ImageView>(view, R.id.optionInfo)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.optionInfo))
            // The three tab LinearLayouts share a type, as do the two info ImageViews, so swapping
            // arguments here would compile and wire the wrong views.
            return PortfolioTabsHatBinding(view as android.widget.LinearLayout, investTab, marginTab, optionsTab, optionsTitle, marginInfo, optionInfo)
        }
    }
}
