package com.quavenor.portfolio.list.adapter.closed

import closedlist.ClosedPositionItem

/** The compact list's closed page; its rows call back the [Listener] ([com.quavenor.portfolio.list.PortfolioListViewModel]). */
abstract class ClosedListAdapter {

    interface Listener {
        fun onClosedClick(item: ClosedPositionItem)
    }
}
