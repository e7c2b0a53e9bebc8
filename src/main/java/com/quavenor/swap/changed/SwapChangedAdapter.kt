package com.quavenor.swap.changed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/** The rows of [SwapChangedDialog]: per asset, its ticker and new buy (long) and sell (short) rates. */
class SwapChangedAdapter : RecyclerView.Adapter<SwapChangeViewHolder>() {

    private var rows: List<swapitem.SwapChangeItem> = emptyList()

    fun setItems(items: List<swapitem.SwapChangeItem>?) {
        rows = items.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SwapChangeViewHolder(parent)

    override fun onBindViewHolder(holder: SwapChangeViewHolder, position: Int) {
        val item = rows[position]
        // The row's columns are, in order, tvSize, tvBefore, tvAfter: under the header's active, buy, sell.
        holder.bind(items.SwapChangeItem(before = percent(item.swap.longRate), after = percent(item.swap.shortRate), size = item.asset.ticker))
    }

    private fun percent(rate: Double): String = String.format(Locale.US, "%.2f%%", rate)
}
