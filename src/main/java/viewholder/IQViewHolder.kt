package viewholder

/** A holder that binds one list row: [uj.ItemHolder] over [recycler.AdapterItem]. */
typealias IQViewHolder = uj.ItemHolder<recycler.AdapterItem>
