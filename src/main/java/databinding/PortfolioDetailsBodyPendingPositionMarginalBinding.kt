/*
 * Binds the details body of a margin pending order, a LinearLayout with three groups plus create
 * time, leverage and order id. bind on the body hands each group's own view to that group's
 * binding: price and quantity editing, the order's volume, pip value and margin, and a TP/SL
 * block. Every lookup goes through the file-private find, which throws on a missing id. Each group
 * searches only below its own view, so its ids must sit inside that group.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/**
 * Binding of layout/portfolio_details_body_pending_position_marginal.xml (a margin pending order's
 * details body), as the Android build would make it; its three groups get their own bindings.
 */
class PortfolioDetailsBodyPendingPositionMarginalBinding(
    override val root: LinearLayout,
    @JvmField val marginPendingData: PortfolioDetailsMarginPendingDataBinding,
    @JvmField val pendingEditData: PortfolioDetailsPendingEditDataBinding,
    @JvmField val tpsl: PortfolioDetailsTpslBinding,
    @JvmField val createTimeContainer: LinearLayout,
    @JvmField val createTime: TextView,
    @JvmField val leverageContainer: LinearLayout,
    @JvmField val leverage: TextView,
    @JvmField val orderId: TextView
) : ViewBinding {
    /**
     * Only the body binding has an inflate; the group bindings are reached through the body's
     * bind.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PortfolioDetailsBodyPendingPositionMarginalBinding {
            // Inflation never attaches; the next line adds the root to parent only when attach is
            // true and parent is not null.
            val root = inflater.inflate(R.layout.portfolio_details_body_pending_position_marginal, parent, false)
            if (attach) parent?.addView(root)
            return bind(root)
        }

        /**
         * The return type is inferred from the constructor call, and each group's view is found
         * first, then bound in place as the argument is evaluated.
         */
        @JvmStatic
        fun bind(view: View) = PortfolioDetailsBodyPendingPositionMarginalBinding(
            view as LinearLayout,
            PortfolioDetailsMarginPendingDataBinding.bind(find(view, R.id.marginPendingData)),
            PortfolioDetailsPendingEditDataBinding.bind(find(view, R.id.pendingEditData)),
            PortfolioDetailsTpslBinding(find(view, R.id.tpsl)),
            find(view, R.id.createTimeContainer),
            find(view, R.id.createTime),
            find(view, R.id.leverageContainer),
            find(view, R.id.leverage),
            find(view, R.id.orderId)
        )
    }
}

/** The pending order's editable price and quantity, each with its title, field and − / + steppers. */
class PortfolioDetailsMarginPendingDataBinding(
    override val root: LinearLayout,
    @JvmField val priceTitle: TextView,
    @JvmField val priceBackground: View,
    @JvmField val priceMinus: View,
    @JvmField val priceValue: EditText,
    @JvmField val pricePlus: View,
    @JvmField val quantityTitle: TextView,
    @JvmField val quantityBackground: View,
    @JvmField val quantityMinus: View,
    @JvmField val quantityValue: EditText,
    @JvmField val quantityPlus: View
) : ViewBinding {
    /**
     * Argument order matches the constructor: price title, background, minus, value and plus, then
     * the same five for quantity; the minus and plus views are typed View, so any view type works
     * for them.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = PortfolioDetailsMarginPendingDataBinding(
            view as LinearLayout,
            find(view, R.id.priceTitle), find(view, R.id.priceBackground), find(view, R.id.priceMinus),
            find(view, R.id.priceValue), find(view, R.id.pricePlus),
            find(view, R.id.quantityTitle), find(view, R.id.quantityBackground), find(view, R.id.quantityMinus),
            find(view, R.id.quantityValue), find(view, R.id.quantityPlus)
        )
    }
}

/** What the order takes: volume, pip value and margin, with the hints of the last two. */
class PortfolioDetailsPendingEditDataBinding(
    override val root: LinearLayout,
    @JvmField val volumeValue: TextView,
    @JvmField val pipValue: TextView,
    @JvmField val pipValueInfo: View,
    @JvmField val marginValue: TextView,
    @JvmField val marginInfo: View
) : ViewBinding {
    /**
     * Fills volume, pip value and its hint view, margin and its hint view in constructor order,
     * all searched below this group's root only.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = PortfolioDetailsPendingEditDataBinding(
            view as LinearLayout,
            find(view, R.id.volumeValue), find(view, R.id.pipValue), find(view, R.id.pipValueInfo),
            find(view, R.id.marginValue), find(view, R.id.marginInfo)
        )
    }
}

/** The TP/SL block of the body. */
class PortfolioDetailsTpslBinding(override val root: LinearLayout) : ViewBinding

/**
 * Shared by all three bind methods; T is inferred from the slot being filled, and because
 * findChildViewById skips the given view, a group's root id cannot be matched from inside that
 * group.
 */
private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById<T>(view, id)
    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
