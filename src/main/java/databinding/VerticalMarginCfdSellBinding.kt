package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/**
 * Binding of layout/vertical_margin_cfd_sell.xml (the new details layout's Sell / Open more
 * footer of a margin deal), as the Android build would make it.
 */
class VerticalMarginCfdSellBinding(
    override val root: LinearLayout,
    @JvmField val btnOpenMore: TextView,
    @JvmField val btnSell: FrameLayout,
    @JvmField val btnSellLabel: TextView,
    @JvmField val btnSellProgress: ProgressBar
) : ViewBinding {
    companion object {
        /** Inflated for [parent] without attaching: the screen puts the root in its place. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): VerticalMarginCfdSellBinding =
            bind(inflater.inflate(R.layout.vertical_margin_cfd_sell, parent, false))

        @JvmStatic
        fun bind(view: View): VerticalMarginCfdSellBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return VerticalMarginCfdSellBinding(
                view as LinearLayout,
                find(R.id.btnOpenMore),
                find(R.id.btnSell),
                find(R.id.btnSellLabel),
                find(R.id.btnSellProgress)
            )
        }
    }
}
