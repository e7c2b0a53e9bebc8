/*
 * Binds the portfolio screen layout, a CoordinatorLayout with an app bar, a header, a sub-header
 * and a toolbar showing a title, a total value and a PnL. Both inflate overloads reach the
 * three-argument one, which inflates unattached, adds to the parent on request and hands the view
 * to bind. bind looks up seven children one after another and throws on the first missing one,
 * then casts the root and builds the binding. Nothing else is set up, so the fields are exactly
 * the views the layout holds.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio.xml, as the Android build would make it. */
class PortfolioBinding(
    override val root: androidx.coordinatorlayout.widget.CoordinatorLayout,
    @JvmField val portfolioHeader: android.widget.FrameLayout,
    @JvmField val portfolioSubHeader: android.widget.LinearLayout,
    @JvmField val portfolioToolbar: android.widget.FrameLayout,
    @JvmField val portfolioToolbarTitle: android.widget.TextView,
    @JvmField val portfolioToolbarTotalValue: android.widget.TextView,
    @JvmField val portfolioToolbarPnl: android.widget.TextView,
    @JvmField val portfolioAppBar: com.google.android.material.appbar.AppBarLayout
) : ViewBinding {
    companion object {
        /**
         * The one-argument overload gives no parent, so the root's layout_ attributes have no
         * container to be resolved against and nothing is attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PortfolioBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioBinding {
            // Passing parent but attaching false resolves layout parameters now and leaves adding
            // to the flag below.
            val view = inflater.inflate(R.layout.portfolio, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PortfolioBinding {
            // findChildViewById skips the root and searches every level below it, so these views
            // may sit at any depth under the CoordinatorLayout.
            val portfolioHeader = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.portfolioHeader)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.portfolioHeader))
            val portfolioSubHeader = ViewBindings.findChildViewById<android.widget.LinearLayout>(view, R.id.portfolioSubHeader)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.portfolioSubHeader))
            val portfolioToolbar = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.portfolioToolbar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.portfolioToolbar))
            // The three toolbar texts are found from the screen's root, not from the toolbar, so
            // their ids must be unique in the whole layout.
            val portfolioToolbarTitle = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.portfolioToolbarTitle)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.portfolioToolbarTitle))
            val portfolioToolbarTotalValue = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.portfolioToolbarTotalValue)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.portfolioToolbarTotalValue))
            val portfolioToolbarPnl = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.portfolioToolbarPnl)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.portfolioToolbarPnl))
            // The lookups run in declaration order, so with several views missing the exception
            // always names the first in this list.
            val portfolioAppBar = ViewBindings.findChildViewById<com.google.android.material.appbar.AppBarLayout>(view, R.id.portfolioAppBar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.portfolioAppBar))
            // The cast runs only after all lookups succeed; argument order must follow the
            // constructor, where the three TextViews and the two FrameLayouts could each swap
            // without a compile error.
            return PortfolioBinding(view as androidx.coordinatorlayout.widget.CoordinatorLayout, portfolioHeader, portfolioSubHeader, portfolioToolbar, portfolioToolbarTitle, portfolioToolbarTotalValue, portfolioToolbarPnl, portfolioAppBar)
        }
    }
}
