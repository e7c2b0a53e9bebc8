/*
 * Binds the expanded portfolio switcher layout and exposes only its root view; inflate creates
 * that view and bind wraps one that already exists.
 */
package app.modules.features.portfolio.switcher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout portfolio_switcher_expanded: the portfolio switcher, expanded. */
class SwitcherExpandedBinding private constructor(private val rootView: View) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SwitcherExpandedBinding {
            // Inflated unattached so parent can still supply layout params; it is attached below
            // only on request.
            val view = inflater.inflate(R.layout.portfolio_switcher_expanded, parent, false)
            // With a null parent the view stays detached even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * No parent is given, so the XML root's layout params are not applied.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SwitcherExpandedBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): SwitcherExpandedBinding = SwitcherExpandedBinding(view)
    }
}
