package sn

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout/portfolio_details_sell_open_position_marginal.xml, as the Android build would
 * make it (the view controller looks the views up itself and hands them here).
 */
class MarginalCfdSellBinding(
    override val root: LinearLayout,
    @JvmField val btnOpenMore: TextView,
    @JvmField val btnSell: FrameLayout,
    @JvmField val btnSellProgress: ProgressBar
) : ViewBinding
