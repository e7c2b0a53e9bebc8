/*
 * Shows strike rows in a RecyclerView, taking the row list and the quote texts by separate calls.
 * setItems replaces the rows. submitList stores a map keyed by strike value and rebinds every row
 * with it as the payload. Holders read the map through dataProvider.
 */
package com.quavenor.instrument.expirations.digital

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter

class DigitalStrikesAdapter(val onClick: (item: StrikeItem) -> Unit) : IQAdapter<RecyclerView.ViewHolder, StrikeItem>() {

    var data: Map<Double, StrikeValue>? = null
    /**
     * The lambda reads the field each time it is called, so holders made before a later submitList
     * still see the newest map.
     */
    val dataProvider = { data }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        StrikeViewHolder(parent, this, onClick, dataProvider)

    /**
     * RecyclerView calls the payload overload below, so rows are bound only there.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as StrikeViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as StrikeViewHolder
        holder.bind(getItem(position), payloads)
    }

    /** Shows [items], the strikes of the selected expiration. */
    @JvmName("setItemList")
    fun setItems(items: List<StrikeItem>) = submitListSync(items)

    /** The quote texts by strike value: the rows shown are bound again with them. */
    fun submitList(values: Map<Double, StrikeValue>) {
        data = values
        // Spans rows 0 to itemCount - 1 with the map as payload; with no rows, nothing is
        // notified.
        notifyItemRangeChanged(0, itemCount, values)
    }
}
