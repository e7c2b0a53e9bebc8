package portfoliopending

import androidx.lifecycle.LiveData
import pendinglist.PendingOrderItem
import portfoliocore.PortfolioTotals

/** What the margin tab's pending rows call back into. */
interface MarginOrdersCallback {
    val ordersTotals: LiveData<PortfolioTotals?>

    fun onOrderClick(item: PendingOrderItem)

    fun onOrderLongClick(item: PendingOrderItem)

    fun onOrderCancelClick(item: PendingOrderItem)

    fun onOrderEditClick(item: PendingOrderItem)
}
