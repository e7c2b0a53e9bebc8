package unnamed

/** An item of a [DelegatesAdapter] list. */
interface AdapterItem
