package com.quavenor.portfolio.hor.pending

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import pendinglist.PendingItem
import portfoliocore.PortfolioTotals
import portfoliocore.PortfolioUseCase
import portfoliopending.MarginOrdersCallback
import portfoliopending.PendingOrderItem

/** The margin tab's pending orders: their rows and totals, and what a row tap does. */
class MarginOrdersUseCase : PortfolioUseCase(), MarginOrdersCallback {
    /** The portfolio view model the row actions are posted to. */
    lateinit var host: PortfolioViewModel

    val items = MutableLiveData<List<PendingItem>>()
    override val ordersTotals = MutableLiveData<PortfolioTotals?>()

    override fun onOrderClick(item: PendingOrderItem) {
        host.postAction(PortfolioAction.ShowOrderDetails(item.order))
    }

    override fun onOrderLongClick(item: PendingOrderItem) {
        host.postAction(PortfolioAction.OpenInstrument(item.order.assetId, item.order.instrumentType))
    }

    // Cancelled at once, as the vertical list does; the request ends with the tab's subscriptions.
    override fun onOrderCancelClick(item: PendingOrderItem) {
        addDisposable(
            OrderBloc.cancel(item.order)
                .subscribeOn(RxSchedulers.io)
                .subscribe({}, { Log.w(TAG, it) })
        )
    }

    override fun onOrderEditClick(item: PendingOrderItem) {
        host.postAction(PortfolioAction.OrderTpsl(item.order))
    }

    companion object {
        const val TAG = "MarginOrdersUseCase"
    }
}
