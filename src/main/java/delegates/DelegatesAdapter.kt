package delegates

/** The delegates list adapter: [unnamed.DelegatesAdapter]. */
typealias DelegatesAdapter = unnamed.DelegatesAdapter<Any>

/** A row of a delegates list: [sj.AdapterItem]. */
typealias AdapterItem = sj.AdapterItem<*>
