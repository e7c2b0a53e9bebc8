package sn

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout/portfolio_details_sell_open_position_option.xml, as the Android build would
 * make it (the view controller looks the views up itself and hands them here; [rootLayout] is the
 * root again, under its id).
 */
class OptionSellBinding(
    override val root: LinearLayout,
    @JvmField val btnOpenMore: TextView,
    @JvmField val btnSell: FrameLayout,
    @JvmField val btnSellLabel: TextView,
    @JvmField val btnSellProgress: ProgressBar,
    @JvmField val rolloverActivatedStatus: TextView,
    @JvmField val rootLayout: LinearLayout
) : ViewBinding
