package com.quavenor.core.ui.widget.recyclerview.adapter.diff

/**
 * How two lists are compared: items are the same when their ids are equal, their contents the
 * same when they are equal, and a changed item has no payload unless a subclass gives one.
 */
open class DiffConfig<Item : Identifiable<*>> {
    open fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem.id == newItem.id
    open fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem
    open fun getChangePayload(oldItem: Item, newItem: Item): Any? = null
}
