package unnamed

import presets.AmountPreset

/** Binds a list item to its row. */
object ItemBinder {

    /** Shows [item] in [holder]; [data] is the item as the list holds it. */
    @Suppress("UNUSED_PARAMETER")
    fun bind(holder: PresetItemHolder, item: AdapterItem, data: AdapterItem) {
        holder.bind(item as AmountPreset)
    }

    /** Shows [item] in a delegate's row. */
    @Suppress("UNUSED_PARAMETER")
    fun bind(holder: DelegateViewHolder, item: AdapterItem, data: AdapterItem) = holder.bind(item)
}
