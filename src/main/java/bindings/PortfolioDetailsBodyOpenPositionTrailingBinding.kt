/*
 * Wraps the trailing open-position details row: the title, the open time with its container, the
 * win level, the investment and the position id. inflate makes the row and may attach it, and bind
 * looks up each child view once. A missing child, or a root that is not a LinearLayout, stops
 * binding with an exception.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_details_body_open_position_trailing.xml, as the Android build would make it. */
class PortfolioDetailsBodyOpenPositionTrailingBinding(
    override val root: LinearLayout,
    @JvmField val portfolioDetailsTrailingTitle: TextView,
    @JvmField val portfolioDetailsTrailingOpenTimeContainer: LinearLayout,
    @JvmField val portfolioDetailsTrailingOpenTime: TextView,
    @JvmField val portfolioDetailsTrailingWinLevel: TextView,
    @JvmField val portfolioDetailsTrailingInvestment: TextView,
    @JvmField val portfolioDetailsTrailingPositionId: TextView
) : ViewBinding {
    companion object {
        /**
         * Either way, the returned binding owns the new row.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioDetailsBodyOpenPositionTrailingBinding {
            // Passing the parent with false lets the inflater apply the parent's layout params to
            // the row without attaching it yet.
            val view = inflater.inflate(R.layout.portfolio_details_body_open_position_trailing, parent, false)
            // Attaching is done by hand and only when asked; with a null parent, nothing is
            // attached even if attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root must be a LinearLayout, otherwise the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): PortfolioDetailsBodyOpenPositionTrailingBinding {
            // The view type comes from the constructor parameter each result fills; a missing id
            // throws with the id's resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Lookups run in argument order, so the first missing view is the one reported.
            return PortfolioDetailsBodyOpenPositionTrailingBinding(
                view as LinearLayout,
                find(R.id.portfolioDetailsTrailingTitle),
                find(R.id.portfolioDetailsTrailingOpenTimeContainer),
                find(R.id.portfolioDetailsTrailingOpenTime),
                find(R.id.portfolioDetailsTrailingWinLevel),
                find(R.id.portfolioDetailsTrailingInvestment),
                find(R.id.portfolioDetailsTrailingPositionId)
            )
        }
    }
}
