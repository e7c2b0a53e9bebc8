/*
 * Binds the CFD open position's body layout, a tab layout above a view pager, to typed fields. The
 * inflate method inflates the layout detached, adds it to the parent only when asked, and passes
 * it to bind. The bind method finds both children by id and throws a NullPointerException naming
 * any id the layout lacks.
 */
package sn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quavenor.R

/** Binding of layout/portfolio_details_body_open_position_cfd.xml, as the Android build would make it. */
class PortfolioDetailsBodyOpenPositionCfdBinding(
    override val root: LinearLayout,
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager: ViewPager
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioDetailsBodyOpenPositionCfdBinding {
            // Attach false makes inflate return the layout's root itself, which bind casts to
            // LinearLayout.
            val view = inflater.inflate(R.layout.portfolio_details_body_open_position_cfd, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PortfolioDetailsBodyOpenPositionCfdBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The arguments follow the constructor's order, tab layout then view pager.
            return PortfolioDetailsBodyOpenPositionCfdBinding(view as LinearLayout, find(R.id.tabLayout), find(R.id.viewPager))
        }
    }
}
