/*
 * Binds one expiration row's title, subtitle and selected state, and reports a tap on the row with
 * the item last bound to it.
 */
package com.quavenor.fragment.rightpanel.margin.expirations

import android.view.View
import android.widget.TextView
import com.quavenor.R
import items.ExpirationItem
import uj.ItemHolder

/** A row of the margin forex expiration list; a tap selects its expiration. */
class ExpirationsItemHolder(view: View, private val onSelected: (ExpirationItem) -> Unit) : ItemHolder<ExpirationItem>(view) {

    private val title: TextView = view.requireViewById(R.id.expirationTitle)
    private val subtitle: TextView = view.requireViewById(R.id.expirationSubtitle)
    private var bound: ExpirationItem? = null

    init {
        // Reads bound when the tap happens, so a reused row reports its current item; a tap before
        // any bind does nothing.
        view.setOnClickListener { bound?.let(onSelected) }
    }

    override fun bindItem(item: ExpirationItem) {
        bound = item
        title.text = item.expiration.title
        subtitle.text = item.expiration.subtitle
        itemView.isSelected = item.expiration.isSelected
    }
}
