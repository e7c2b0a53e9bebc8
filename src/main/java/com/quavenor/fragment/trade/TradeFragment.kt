package com.quavenor.fragment.trade

import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment

/**
 * The trade room screen: the chart in the middle, the top panel above it, the left panel, the deal
 * panel on the right and the portfolio below; the parts place their screens in these containers.
 * (The chart's scale control, `ChartScaleDelegate.init(this, tradeChartContainer)`, and the older
 * start-up requests, `QueueInitializedRequests`, join here once their parts build.)
 */
class TradeFragment : IQFragment(R.layout.fragment_trade) {

    /** The trade room's state its panels read. */
    val viewModel: TradeViewModel by lazy { TradeViewModel.get(this) }

    companion object {
        @JvmField
        val TAG: String = TradeFragment::class.java.name
    }
}
