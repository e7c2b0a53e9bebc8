package com.quavenor.charttools.tools.delegate

import delegates.AdapterItem
import delegates.DelegatesAdapter

/**
 * Observer for current list of scripts.
 * @param adapter corresponds to [DelegatesAdapter] to update current list
 */
class ScriptsListObserver(private val adapter: DelegatesAdapter) : (List<AdapterItem>?) -> Unit {
    override fun invoke(items: List<AdapterItem>?) {
        // A null list is ignored, so the adapter keeps showing its previous items.
        items?.also(adapter::submitList)
    }
}
