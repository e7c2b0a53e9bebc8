package com.quavenor.portfolio.list.adapter.pending

import pendinglist.PendingOrderItem

/** The compact list's pending page; its rows call back the [Listener] ([com.quavenor.portfolio.list.PortfolioListViewModel]). */
abstract class PendingListAdapter {

    interface Listener {
        fun cancelPendingOrder(item: PendingOrderItem)
        fun onPendingOrderClick(item: PendingOrderItem)
    }
}
