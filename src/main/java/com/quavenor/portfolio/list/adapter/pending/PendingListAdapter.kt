package com.quavenor.portfolio.list.adapter.pending

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.portfolio.list.PendingOrderRow
import com.quavenor.portfolio.list.adapter.RowHolder
import pendinglist.PendingItem
import pendinglist.PendingOrderItem

/** The pending page: one row per pending order, with its price; each can be cancelled. */
class PendingListAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun cancelPendingOrder(item: PendingOrderItem)
        fun onPendingOrderClick(item: PendingOrderItem)
    }

    var items: List<PendingItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = RowHolder(parent)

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
