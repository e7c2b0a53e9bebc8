package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import delegates.AdapterItem

/** A row holder that shows an adapter item; payload updates rebind the whole row unless a holder does better. */
abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: AdapterItem)

    open fun bindWithPayloads(item: AdapterItem, payloads: List<Any>) = bind(item)
}
