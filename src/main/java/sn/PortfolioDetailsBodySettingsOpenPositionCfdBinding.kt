/*
 * Binds the CFD open position's settings body layout, its stop loss and take profit rows, each a
 * container plus a value text, to typed fields. The inflate method inflates the layout without
 * attaching it, adds it to the parent only on request, and hands it to bind. The bind method looks
 * each view up by id and throws a NullPointerException that names any missing id.
 */
package sn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_details_body_settings_open_position_cfd.xml, as the Android build would make it. */
class PortfolioDetailsBodySettingsOpenPositionCfdBinding(
    override val root: LinearLayout,
    @JvmField val stopLossContainer: LinearLayout,
    @JvmField val stopLossValue: TextView,
    @JvmField val takeProfitContainer: LinearLayout,
    @JvmField val takeProfitValue: TextView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PortfolioDetailsBodySettingsOpenPositionCfdBinding {
            val view = inflater.inflate(R.layout.portfolio_details_body_settings_open_position_cfd, parent, false)
            // A null parent leaves the view unattached even when attaching was requested.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): PortfolioDetailsBodySettingsOpenPositionCfdBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The arguments must follow the constructor's order: stop loss container and value,
            // then take profit container and value.
            return PortfolioDetailsBodySettingsOpenPositionCfdBinding(
                view as LinearLayout,
                find(R.id.stopLossContainer), find(R.id.stopLossValue),
                find(R.id.takeProfitContainer), find(R.id.takeProfitValue)
            )
        }
    }
}
