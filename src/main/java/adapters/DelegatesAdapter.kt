package adapters

/** The delegates list adapter: [unnamed.DelegatesAdapter]. */
typealias DelegatesAdapter = unnamed.DelegatesAdapter<Any>

/** The same adapter, naming the kind of item listed. */
typealias DelegateAdapter<T> = unnamed.DelegatesAdapter<T>
