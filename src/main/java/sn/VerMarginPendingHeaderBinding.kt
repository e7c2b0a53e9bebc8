package sn

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout/ver_portfolio_details_header_margin_order.xml, as the Android build would make
 * it (the view controller looks the views up itself and hands the value views here).
 */
class VerMarginPendingHeaderBinding(
    override val root: ConstraintLayout,
    @JvmField val currentValue: TextView,
    @JvmField val distanceValue: TextView,
    @JvmField val openValue: TextView,
    @JvmField val qtyValue: TextView
) : ViewBinding
