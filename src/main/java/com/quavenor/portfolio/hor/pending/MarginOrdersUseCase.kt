package com.quavenor.portfolio.hor.pending

import android.util.Log
import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import assets.displayName
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.portfolio.hor.PortfolioAction
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.hor.margin.MarginOrderRowItem
import com.quavenor.portfolio.list.PendingOrderRow
import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable
import pendinglist.PendingOrderItem
import portfoliocore.FormatConfig
import portfoliocore.PortfolioTotals
import portfoliocore.PortfolioUseCase
import portfoliopending.MarginOrdersCallback
import sj.AdapterItem

/** The margin tab's pending orders: their rows and totals, and what a row tap does. */
class MarginOrdersUseCase : PortfolioUseCase(), MarginOrdersCallback {
    /** The portfolio view model the row actions are posted to. */
    lateinit var host: PortfolioViewModel

    val items = MutableLiveData<List<AdapterItem<*>>>()
    val positions = MutableLiveData<List<Order>>()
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

    /** The pending orders' count, the margin they hold and their (zero) PnL. */
    @Suppress("UNUSED_PARAMETER")
    fun observeTotals(config: FormatConfig): Flowable<PortfolioTotals> =
        portfolio.orders().map { orders -> PortfolioTotals(orders.size, orders.sumOf { it.invest }, 0.0) }

    fun onTotals(totals: PortfolioTotals) {
        ordersTotals.postValue(totals)
    }

    /** [orders] as rows named after their assets. */
    fun observeItems(orders: List<Order>): Flowable<List<PendingOrderRow>> =
        AssetManager.Default.observeAssets().map { assets ->
            orders.map { PendingOrderRow(it, assets[it.instrumentType]?.get(it.assetId)?.displayName() ?: "#${it.assetId}") }
        }

    @Suppress("UNUSED_PARAMETER")
    fun createListState(rows: List<PendingOrderRow>, config: FormatConfig): OrdersListState =
        OrdersListState(rows.map { MarginOrderRowItem(it) }, rows.map { it.order })

    fun onListState(state: OrdersListState) {
        items.postValue(state.items)
        positions.postValue(state.orders)
    }

    /** The pending page's rows and the orders they show. */
    data class OrdersListState(val items: List<AdapterItem<*>>, val orders: List<Order>)

    companion object {
        const val TAG = "MarginOrdersUseCase"
    }
}
