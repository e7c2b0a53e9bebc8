/*
 * Recycler adapter for security list items. It assigns view type 1 to every SecurityListItem and
 * binds each one through a SecurityItemViewHolder that gets the callback and this adapter. Any
 * other item class or view type throws.
 */
package com.quavenor.security

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import errors.createException
import reflection.className
import securityitems.SecurityListItem

class SecurityAdapter(
    private val callback: SecurityFragment.SecurityCallback
) : IQAdapter<RecyclerView.ViewHolder, SecurityListItem>() {
    /**
     * Any item that is not a SecurityListItem throws IllegalArgumentException naming the item's
     * class.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is SecurityListItem -> 1
        else -> throw java.lang.IllegalArgumentException("Unsupported itemViewType ${item::class.java.kotlin.className()}")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast assumes onCreateViewHolder built the holder, and any other holder type throws
        // ClassCastException.
        with(holder as SecurityItemViewHolder) {
            when (itemViewType) {
                1 -> bind(getItem(position) as SecurityListItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        1 -> SecurityItemViewHolder(callback, parent, this)
        else -> throw createException(viewType)
    }
}
