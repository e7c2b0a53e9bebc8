package adapter

/** A list row with its id and view type: [sj.AdapterItem]. */
typealias AdapterItem<T> = sj.AdapterItem<T>
