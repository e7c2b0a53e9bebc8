package adapter

/** A list row with its id and view type: [sj.AdapterItem]. */
typealias TypedAdapterItem<T> = sj.AdapterItem<T>
