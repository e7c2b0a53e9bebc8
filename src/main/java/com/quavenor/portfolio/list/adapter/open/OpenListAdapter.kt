package com.quavenor.portfolio.list.adapter.open

import openlist.OpenGroupItem
import openlist.OpenPositionItem

/** The compact list's open page; its rows call back the [Listener] ([com.quavenor.portfolio.list.PortfolioListViewModel]). */
abstract class OpenListAdapter {

    interface Listener {
        fun closePosition(item: OpenPositionItem)
        fun closeGroup(item: OpenGroupItem)
        fun onOpenPositionClick(item: OpenPositionItem)
        fun onGroupClick(item: OpenGroupItem)
    }
}
