/*
 * A RecyclerView row of the security settings that inflates item_security and shows one item's
 * title. Taps go to the callback, which the fragment gives through the adapter.
 */
package com.quavenor.security

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import securityitems.SecurityListItem

/** A row of the security settings: its title; a tap opens its screen through [callback]. */
class SecurityItemViewHolder(
    private val callback: SecurityFragment.SecurityCallback,
    parent: ViewGroup,
    @Suppress("UNUSED_PARAMETER") adapter: SecurityAdapter,
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_security, parent, false)) {

    private val title: TextView = itemView.requireViewById(R.id.securityItemTitle)

    fun bind(item: SecurityListItem) {
        title.setText(item.type.titleRes)
        // The listener is set again on every bind, so a recycled row reports the type of the item
        // it now shows, not the one it showed before.
        itemView.setOnClickListener { callback.onItemClicked(item.type) }
    }
}
