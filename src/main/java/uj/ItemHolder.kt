package uj

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that binds one item; a payload update rebinds the whole item unless the holder
 * overrides [bindPayloads].
 */
abstract class ItemHolder<Item>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: Item)

    open fun bindPayloads(payloads: List<Any>, item: Item) = bind(item)
}
