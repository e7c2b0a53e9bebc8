/*
 * Binds the horizontal portfolio screen: a CoordinatorLayout holding an app bar, header texts, an
 * empty-list text and several FrameLayout containers for tabs, the list, toasts and sell
 * confirmation. Each of the three inflate overloads ends in bind, which looks up nine children in
 * a fixed order and only then casts the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/fragment_hor_portfolio.xml, as the Android build would make it. */
class FragmentHorPortfolioBinding(
    override val root: androidx.coordinatorlayout.widget.CoordinatorLayout,
    @JvmField val appBar: com.google.android.material.appbar.AppBarLayout,
    @JvmField val title: android.widget.TextView,
    @JvmField val close: android.widget.TextView,
    @JvmField val tabsHat: android.widget.FrameLayout,
    @JvmField val tabsSecondLevel: android.widget.FrameLayout,
    @JvmField val listContainer: android.widget.FrameLayout,
    @JvmField val noDealsText: android.widget.TextView,
    @JvmField val toastsContainer: android.widget.FrameLayout,
    @JvmField val confirmSellContainer: android.widget.FrameLayout
) : ViewBinding {
    companion object {
        /**
         * Shorthand for inflating with no parent, so the root gets no layout params from a parent
         * and is not attached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHorPortfolioBinding = inflate(inflater, null, false)

        /**
         * Same as the three-argument form with attachToParent false; a given parent only supplies
         * layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentHorPortfolioBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHorPortfolioBinding {
            // Passing false keeps the returned view as the layout's own root. With true the
            // inflater would return parent instead, and bind would search the wrong view.
            val view = inflater.inflate(R.layout.fragment_hor_portfolio, parent, false)
            // A null parent with attachToParent true adds nothing and raises no error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentHorPortfolioBinding {
            // Lookups run in constructor order, so when several ids are absent the exception names
            // appBar before title, and so on down to confirmSellContainer.
            val appBar = ViewBindings.findChildViewById<com.google.android.material.appbar.AppBarLayout>(view, R.id.appBar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.appBar))
            val title = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.title)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
            val close = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.close)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.close))
            val tabsHat = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.tabsHat)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tabsHat))
            val tabsSecondLevel = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.tabsSecondLevel)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tabsSecondLevel))
            val listContainer = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.listContainer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.listContainer))
            val noDealsText = ViewBindings.findChildViewById<android.widget.TextView>(view, R.id.noDealsText)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.noDealsText))
            val toastsContainer = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.toastsContainer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toastsContainer))
            val confirmSellContainer = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.confirmSellContainer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.confirmSellContainer))
            // The root is cast only after all nine lookups succeed. A root that is not a
            // CoordinatorLayout passes them and then fails here with a ClassCastException.
            return FragmentHorPortfolioBinding(view as androidx.coordinatorlayout.widget.CoordinatorLayout, appBar, title, close, tabsHat, tabsSecondLevel, listContainer, noDealsText, toastsContainer, confirmSellContainer)
        }
    }
}
