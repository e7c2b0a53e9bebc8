package com.quavenor.portfolio.list.adapter.open

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.portfolio.list.OpenGroupRow
import com.quavenor.portfolio.list.OpenPositionRow
import com.quavenor.portfolio.list.adapter.RowHolder
import com.quavenor.portfolio.list.adapter.RowListAdapter
import openlist.OpenGroupItem
import openlist.OpenListItem
import openlist.OpenPositionItem

/** The open page: asset groups, the expanded group's positions under it; each can be closed. */
class OpenListAdapter(private val listener: Listener) : RowListAdapter<OpenListItem>() {

    interface Listener {
        fun closePosition(item: OpenPositionItem)
        fun closeGroup(item: OpenGroupItem)
        fun onOpenPositionClick(item: OpenPositionItem)
        fun onGroupClick(item: OpenGroupItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as RowHolder
        row.action.setText(R.string.portfolio_close)
        when (val item = items[position]) {
            is OpenGroupRow -> {
                row.name.text = "${item.name} (${item.positions.size})"
                row.showPnl(item.pnl)
                row.itemView.setOnClickListener { listener.onGroupClick(item) }
                row.action.setOnClickListener { listener.closeGroup(item) }
            }
            is OpenPositionRow -> {
                row.name.text = "  ${item.name} ${if (item.position.isLong) "▲" else "▼"} ${item.position.count}"
                row.showPnl(item.position.netDelta)
                row.itemView.setOnClickListener { listener.onOpenPositionClick(item) }
                row.action.setOnClickListener { listener.closePosition(item) }
            }
        }
        row.action.visibility = View.VISIBLE
    }
}
