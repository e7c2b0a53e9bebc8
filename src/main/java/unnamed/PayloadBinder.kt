package unnamed

/** Binds a list item to its row for a partial update: a preset row has one value, so it is shown again whole. */
object PayloadBinder {

    @Suppress("UNUSED_PARAMETER")
    fun bind(holder: PresetItemHolder, payloads: List<Any>, item: AdapterItem, changes: List<Any>) {
        ItemBinder.bind(holder, item, item)
    }

    /** A delegate's row shows its item again whole. */
    @Suppress("UNUSED_PARAMETER")
    fun bindPayloads(holder: DelegateViewHolder, payloads: List<*>, item: AdapterItem, changes: List<*>) = holder.bind(item)
}
