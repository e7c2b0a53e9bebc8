package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Binding of item_swap_percent_fee (one row of the overnight-fee schedule). */
class PercentFeeItemBinding(
    @JvmField val layout: LinearLayout,
    @JvmField val day: TextView,
    @JvmField val feeLong: TextView,
    @JvmField val feeShort: TextView,
    @JvmField val time: TextView
) : ViewBinding {
    override val root: LinearLayout get() = layout
}
