package portfoliopending

import androidx.lifecycle.LiveData
import portfoliocore.PortfolioTotals

/** A pending order row: the vertical list's pending-order row. */
typealias PendingOrderItem = pendinglist.PendingOrderItem

/** What the margin tab's pending rows call back into. */
interface MarginOrdersCallback {
    val ordersTotals: LiveData<PortfolioTotals?>

    fun onOrderClick(item: PendingOrderItem)

    fun onOrderLongClick(item: PendingOrderItem)

    fun onOrderCancelClick(item: PendingOrderItem)

    fun onOrderEditClick(item: PendingOrderItem)
}
