/*
 * Wraps the pending-order details row: the asset, the order icon, the open time and price, the
 * investment, the leverage and the quantity. The leverage and quantity values each come with their
 * own container view. inflate creates the row and optionally attaches it; bind finds every child
 * once and fails if any is missing.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_details_body_pending_position.xml, as the Android build would make it. */
class PortfolioDetailsBodyPendingPositionBinding(
    override val root: LinearLayout,
    @JvmField val portfolioDetailsPendingAsset: TextView,
    @JvmField val portfolioDetailsPendingOrderIcon: ImageView,
    @JvmField val portfolioDetailsPendingOpenTime: TextView,
    @JvmField val portfolioDetailsPendingOpenPrice: TextView,
    @JvmField val portfolioDetailsPendingInvestment: TextView,
    @JvmField val leverageContainer: View,
    @JvmField val portfolioDetailsPendingLeverage: TextView,
    @JvmField val quantityContainer: View,
    @JvmField val portfolioDetailsPendingQuantity: TextView
) : ViewBinding {

    companion object {
        /**
         * Builds a new row and returns its binding, attached to the parent only when
         * attachToParent is true.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioDetailsBodyPendingPositionBinding {
            // Inflating against the parent without attaching still gives the row the parent's
            // layout params.
            val view = inflater.inflate(R.layout.portfolio_details_body_pending_position, parent, false)
            // A null parent leaves the row detached even if attaching was requested.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Binds an existing row; its root has to be a LinearLayout, or the cast throws
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): PortfolioDetailsBodyPendingPositionBinding {
            // Searches the root's children for each id and throws NullPointerException with the
            // resource name when one is absent.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The containers are kept as plain views next to the text views they hold, so callers
            // can show or hide a whole leverage or quantity block.
            return PortfolioDetailsBodyPendingPositionBinding(
                view as LinearLayout,
                find(R.id.portfolioDetailsPendingAsset),
                find(R.id.portfolioDetailsPendingOrderIcon),
                find(R.id.portfolioDetailsPendingOpenTime),
                find(R.id.portfolioDetailsPendingOpenPrice),
                find(R.id.portfolioDetailsPendingInvestment),
                find(R.id.leverageContainer),
                find(R.id.portfolioDetailsPendingLeverage),
                find(R.id.quantityContainer),
                find(R.id.portfolioDetailsPendingQuantity)
            )
        }
    }
}
