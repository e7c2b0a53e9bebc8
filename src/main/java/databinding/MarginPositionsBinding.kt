/*
 * Binds the margin positions layout, a FrameLayout with a no-deals text, a tab strip and a swipe
 * pager. The constructor is private, so bind is the only way to get an instance; there is no
 * inflate, so callers must already hold the view.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.quavenor.R
import com.quavenor.core.ui.widget.SwipeViewPager

/** The binding of `hor_portfolio_margin_delegate.xml`, as the Android build would generate it. */
class MarginPositionsBinding private constructor(
    override val root: FrameLayout,
    @JvmField val noDealsText: TextView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager: SwipeViewPager
) : ViewBinding {

    companion object {
        /**
         * requireViewById throws at once when an id has no matching view, so a binding never holds
         * a missing child.
         */
        @JvmStatic
        fun bind(view: View): MarginPositionsBinding = MarginPositionsBinding(
            view as FrameLayout,
            view.requireViewById(R.id.noDealsText),
            view.requireViewById(R.id.tabLayout),
            view.requireViewById(R.id.viewPager)
        )
    }
}
