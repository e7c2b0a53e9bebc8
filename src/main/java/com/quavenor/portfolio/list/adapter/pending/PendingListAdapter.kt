package com.quavenor.portfolio.list.adapter.pending

import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.portfolio.list.PendingOrderRow
import com.quavenor.portfolio.list.adapter.RowHolder
import com.quavenor.portfolio.list.adapter.RowListAdapter
import pendinglist.PendingItem
import pendinglist.PendingOrderItem

/** The pending page: one row per pending order, with its price; each can be cancelled. */
class PendingListAdapter(private val listener: Listener) : RowListAdapter<PendingItem>() {

    interface Listener {
        fun cancelPendingOrder(item: PendingOrderItem)
        fun onPendingOrderClick(item: PendingOrderItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as RowHolder
        val item = items[position] as? PendingOrderRow ?: return
        row.name.text = "${item.name} ${item.order.count}"
        row.value.text = item.order.openPrice.toString()
        row.action.setText(R.string.cancel)
        row.itemView.setOnClickListener { listener.onPendingOrderClick(item) }
        row.action.setOnClickListener { listener.cancelPendingOrder(item) }
    }
}
