/*
 * Binds the CFD open position's info body layout to typed view fields for its instrument header,
 * the leverage, quantity, margin, overnight fee, custodial fee and commission rows, and the order
 * details. The inflate method inflates the layout without attaching it, adds it to the parent only
 * on request, and then hands it to bind. The bind method looks up each child by id and builds the
 * binding. A missing id makes bind throw a NullPointerException that names the resource, so the
 * layout and this constructor must keep the same ids.
 */
package sn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_details_body_info_open_position_cfd.xml, as the Android build would make it. */
class PortfolioDetailsBodyInfoOpenPositionCfdBinding(
    override val root: LinearLayout,
    @JvmField val instrumentName: TextView,
    @JvmField val instrumentDirection: ImageView,
    @JvmField val instrumentExpiration: TextView,
    @JvmField val leverageContainer: LinearLayout,
    @JvmField val leverageValue: TextView,
    @JvmField val quantityContainer: LinearLayout,
    @JvmField val lotValue: TextView,
    @JvmField val marginContainer: LinearLayout,
    @JvmField val marginTitle: TextView,
    @JvmField val marginValue: TextView,
    @JvmField val overnightFeeContainer: LinearLayout,
    @JvmField val overnightFeeValue: TextView,
    @JvmField val custodialFeeContainer: LinearLayout,
    @JvmField val custodialFeeValue: TextView,
    @JvmField val btnCustodialInfo: ImageView,
    @JvmField val commissionContainer: LinearLayout,
    @JvmField val commissionValue: TextView,
    @JvmField val orderDetailsValue: TextView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioDetailsBodyInfoOpenPositionCfdBinding {
            // Inflating with attach false returns the layout's own root rather than the parent, so
            // bind gets the LinearLayout it casts to; a non-null parent still supplies the layout
            // params.
            val view = inflater.inflate(R.layout.portfolio_details_body_info_open_position_cfd, parent, false)
            // With a null parent, a request to attach is quietly skipped and the detached view is
            // still bound and returned.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PortfolioDetailsBodyInfoOpenPositionCfdBinding {
            // The type T is inferred from the constructor parameter each result is passed to, so
            // the order of the find calls below must follow the constructor's parameter order.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // a ClassCastException here.
            return PortfolioDetailsBodyInfoOpenPositionCfdBinding(
                view as LinearLayout,
                find(R.id.instrumentName), find(R.id.instrumentDirection), find(R.id.instrumentExpiration),
                find(R.id.leverageContainer), find(R.id.leverageValue),
                find(R.id.quantityContainer), find(R.id.lotValue),
                find(R.id.marginContainer), find(R.id.marginTitle), find(R.id.marginValue),
                find(R.id.overnightFeeContainer), find(R.id.overnightFeeValue),
                find(R.id.custodialFeeContainer), find(R.id.custodialFeeValue), find(R.id.btnCustodialInfo),
                find(R.id.commissionContainer), find(R.id.commissionValue),
                find(R.id.orderDetailsValue)
            )
        }
    }
}
