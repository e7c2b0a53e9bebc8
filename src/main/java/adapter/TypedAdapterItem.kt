package adapter

import sj.AdapterItem

/** A list row with its id and view type: [sj.AdapterItem]. */
typealias TypedAdapterItem<T> = sj.AdapterItem<T>
