package unnamed

import sj.AdapterItem

/** A list row identified by a string id and shown with the layout [layoutId] (its view type). */
abstract class BaseAdapterItem : AdapterItem<String> {
    abstract val layoutId: Int
    override val viewType: Int get() = layoutId
}
