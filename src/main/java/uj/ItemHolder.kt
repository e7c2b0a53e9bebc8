package uj

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that binds one item; a payload update rebinds the whole item unless the holder
 * overrides [bindPayloads].
 */
abstract class ItemHolder<Item>(view: View) : RecyclerView.ViewHolder(view) {

    /** The list the rows' items come from, for holders made with it. */
    var data: ItemsProvider? = null
        private set

    constructor(view: View, data: ItemsProvider) : this(view) {
        this.data = data
    }

    /** Shows [item]; by default through [bindItem]. */
    open fun bind(item: Item) = bindItem(item)

    open fun bindItem(item: Item) {}

    /** The item at this row's position in [data], or null while unbound. */
    @Suppress("UNCHECKED_CAST")
    val item: Item?
        get() = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { data?.get(it) as Item? }

    open fun bindPayloads(payloads: List<Any>, item: Item) = bind(item)
}
