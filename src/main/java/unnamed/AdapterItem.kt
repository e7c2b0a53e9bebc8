package unnamed

<<<<<<< HEAD
/** An item of a [DelegatesAdapter] list. */
interface AdapterItem
=======
/** A list row of a delegates adapter: [sj.AdapterItem]. */
typealias AdapterItem = sj.AdapterItem<*>
>>>>>>> main
