/*
 * Binds the portfolio list layout, a FrameLayout whose one named child is a FrameLayout container
 * for delegate views. Every inflate overload ends in the three-argument one, which inflates
 * unattached, adds to the parent on request and calls bind. bind looks up the container, throws if
 * it is missing and casts the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_list.xml, as the Android build would make it. */
class PortfolioListBinding(
    override val root: android.widget.FrameLayout,
    @JvmField val delegateContainer: android.widget.FrameLayout
) : ViewBinding {
    companion object {
        /**
         * With no parent the root gets no container layout parameters and stays detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PortfolioListBinding = inflate(inflater, null, false)

        /**
         * The parent is used for layout parameters only; the view is never added to it here.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): PortfolioListBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioListBinding {
            // Inflating unattached keeps the one attach step under the flag on the next line.
            val view = inflater.inflate(R.layout.portfolio_list, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PortfolioListBinding {
            // The container may sit at any depth under the root, but not be the root itself, since
            // the search starts below it.
            val delegateContainer = ViewBindings.findChildViewById<android.widget.FrameLayout>(view, R.id.delegateContainer)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.delegateContainer))
            return PortfolioListBinding(view as android.widget.FrameLayout, delegateContainer)
        }
    }
}
