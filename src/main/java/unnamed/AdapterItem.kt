package unnamed

/** A list row of a delegates adapter: [sj.AdapterItem]. */
typealias AdapterItem = sj.AdapterItem<*>
