package adapters

/** The delegates list adapter: [unnamed.DelegatesAdapter]. */
typealias DelegatesAdapter = unnamed.DelegatesAdapter<Any>
