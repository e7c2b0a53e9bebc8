/*
 * Binds the collapsed portfolio switcher layout and exposes only its root view; inflate creates
 * that view and bind wraps an existing one.
 */
package app.modules.portfoliohor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout portfolio_switcher_collapsed: the portfolio switcher, collapsed. */
class PortfolioSwitcherCollapsedBinding private constructor(private val rootView: View) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioSwitcherCollapsedBinding {
            // Inflated without attaching so parent can still supply layout params; it is added to
            // parent next only on request.
            val view = inflater.inflate(R.layout.portfolio_switcher_collapsed, parent, false)
            // When parent is null the view stays detached whatever attachToParent says.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): PortfolioSwitcherCollapsedBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): PortfolioSwitcherCollapsedBinding = PortfolioSwitcherCollapsedBinding(view)
    }
}
