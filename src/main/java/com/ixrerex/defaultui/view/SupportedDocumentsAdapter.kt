/*
 * The full item list stays fixed, and a filtered copy of it is shown. Each row binds into one
 * TextView: a country row when viewType is 1, a document row otherwise. FastScrollerDecorator only
 * changes the scroll bar of the list it is given.
 */
package com.ixrerex.defaultui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrerex.defaultui.R

/**
 * Country rows, each followed by its document rows. [updateViewWithFiltering] keeps the countries whose
 * name contains the query, with their documents.
 */
class SupportedDocumentsAdapter(private val allItems: List<SupportedDocumentsItem>) :
    RecyclerView.Adapter<SupportedDocumentsAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var items: List<SupportedDocumentsItem> = allItems

    fun updateViewWithFiltering(query: String) {
        val trimmed = query.trim()
        // Document rows carry their country, so they stay with it. For example, " fr " is trimmed
        // to "fr" and keeps every row of "France", while a blank query shows everything again.
        items = if (trimmed.isEmpty()) allItems else allItems.filter { it.country.name.contains(trimmed, ignoreCase = true) }
        // The filter can change any row, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Both layouts need a TextView as their root, because the inflated view is cast to one.
        val layout = if (viewType == 1) R.layout.ixrerex_item_supported_country else R.layout.ixrerex_item_supported_document
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        if (item.viewType == 1) {
            holder.text.text = item.country.name
        } else {
            holder.text.setText(item.document)
        }
    }
}

/**
 * Lets the long country list be scrolled by its scroll bar.
 */
class FastScrollerDecorator(recyclerView: RecyclerView) {
    init {
        recyclerView.isVerticalScrollBarEnabled = true
        // The bar never fades, so it stays on screen.
        recyclerView.isScrollbarFadingEnabled = false
    }
}
