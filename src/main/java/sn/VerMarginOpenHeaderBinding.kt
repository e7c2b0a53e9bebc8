package sn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/**
 * Binding of layout/ver_portfolio_details_header_margin_open.xml (the new details layout's header of an
 * open margin position), as the Android build would make it.
 */
class VerMarginOpenHeaderBinding(
    override val root: ConstraintLayout,
    @JvmField val quantityValue: TextView,
    @JvmField val value: TextView,
    @JvmField val pnl: TextView,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView
) : ViewBinding {
    companion object {
        /** Inflated for [parent] without attaching: the screen puts the root in its place. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): VerMarginOpenHeaderBinding =
            bind(inflater.inflate(R.layout.ver_portfolio_details_header_margin_open, parent, false))

        @JvmStatic
        fun bind(view: View): VerMarginOpenHeaderBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return VerMarginOpenHeaderBinding(
                view as ConstraintLayout,
                find(R.id.quantityValue),
                find(R.id.value),
                find(R.id.pnl),
                find(R.id.title),
                find(R.id.subtitle)
            )
        }
    }
}
