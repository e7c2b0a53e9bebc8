package com.quavenor.portfolio.list.adapter.closed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import closedlist.ClosedItemModel
import closedlist.ClosedPositionItem
import com.quavenor.portfolio.list.ClosedPositionRow
import com.quavenor.portfolio.list.adapter.RowHolder
import com.quavenor.portfolio.list.adapter.RowListAdapter

/** The closed page: one row per closed position with its PnL. */
class ClosedListAdapter(private val listener: Listener) : RowListAdapter<ClosedItemModel>() {

    interface Listener {
        fun onClosedClick(item: ClosedPositionItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as RowHolder
        val item = items[position] as? ClosedPositionRow ?: return
        row.name.text = "${item.name} ${if (item.position.isLong) "▲" else "▼"} ${item.position.count}"
        row.showPnl(if (item.position.instrumentType.isMarginal) item.position.closeAmount else item.position.closeAmount - item.position.investAmount)
        row.action.visibility = View.GONE
        row.itemView.setOnClickListener { listener.onClosedClick(item) }
    }
}
