package com.quavenor.fragment.trade

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.quavenor.R
import com.quavenor.chart.chartscale.ChartScaleDelegate
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.mobbtech.connect.request.QueueInitializedRequests
import com.quavenor.popups_api.HorPopupViewModel
import com.quavenor.popups_api.PopupNavigationObserver
import com.quavenor.popups_impl.AppPopupFactory
import com.quavenor.popups_impl.PopupManagerImpl

/**
 * The trade room screen: the chart in the middle, the top panel above it, the left panel, the deal
 * panel on the right and the portfolio below; the parts place their screens in these containers.
 * On each start it runs the trade screen's start-up requests ([QueueInitializedRequests]).
 */
class TradeFragment : IQFragment(R.layout.fragment_trade) {

    private var startRequests: QueueInitializedRequests? = null

    /** The trade room's state its panels read. */
    val viewModel: TradeViewModel by lazy { TradeViewModel.get(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startRequests = QueueInitializedRequests(this)
        ChartScaleDelegate.init(this, ViewCompat.requireViewById<ViewGroup>(view, R.id.tradeChartContainer))
        // the app's popups (popup manager) open over the trade room, one at a time
        val popups = PopupNavigationObserver(AppPopupFactory, this, PopupManagerImpl, this)
        HorPopupViewModel.get(this).popups.observe(viewLifecycleOwner) { popups(it) }
    }

    override fun onStart() {
        super.onStart()
        startRequests?.onStart()
    }

    override fun onDestroyView() {
        startRequests = null
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val TAG: String = TradeFragment::class.java.name
    }
}
