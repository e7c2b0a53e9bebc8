package com.quavenor.portfolio.list.adapter.closed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import closedlist.ClosedItemModel
import closedlist.ClosedPositionItem
import com.quavenor.portfolio.list.ClosedPositionRow
import com.quavenor.portfolio.list.adapter.RowHolder

/** The closed page: one row per closed position with its PnL. */
class ClosedListAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onClosedClick(item: ClosedPositionItem)
    }

    var items: List<ClosedItemModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = RowHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as RowHolder
        val item = items[position] as? ClosedPositionRow ?: return
        row.name.text = "${item.name} ${if (item.position.isLong) "▲" else "▼"} ${item.position.count}"
        row.showPnl(item.position.marginPnl)
        row.action.visibility = View.GONE
        row.itemView.setOnClickListener { listener.onClosedClick(item) }
    }
}
