/*
 * Shows CountryItem rows as single-choice checked text views. setItems replaces the list and
 * redraws every row. A click marks only that row's item as selected, by changing the flags on the
 * items themselves, then redraws and calls onSelect. The caller therefore finds the new selection
 * in the same items it passed in.
 */
package com.quavenor.profile.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/** The country rows; a click selects its row alone and then calls [onSelect]. */
class CountryAdapter(private val onSelect: () -> Unit) : RecyclerView.Adapter<CountryAdapter.Holder>() {

    private var items: List<CountryItem> = emptyList()

    fun setItems(list: List<CountryItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = item.country.name
        holder.view.isChecked = item.isSelected
        // The listener is set again on every bind because holders are reused, and each listener
        // must capture the item of its current position.
        holder.view.setOnClickListener(View.OnClickListener {
            // Uses identity, so equal countries in separate items still count as separate rows.
            // Example: clicking the second of three rows sets the flags to false, true, false.
            items.forEach { it.isSelected = it === item }
            // A full redraw is needed because the row that was checked before may be anywhere in
            // the list.
            notifyDataSetChanged()
            onSelect()
        })
    }

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)
}
