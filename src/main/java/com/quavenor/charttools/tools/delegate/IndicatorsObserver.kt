package com.quavenor.charttools.tools.delegate

import androidx.lifecycle.Observer
import com.quavenor.charttools.tools.adapters.IndicatorsAdapter
import databinding.DataSearchBinding
import indicators.IndicatorsDiffCallback
import unnamed.IndicatorListItem

/**
 * Observer for current list of items.
 * @param binding Corresponds [DataSearchBinding] passed to the update callback
 * @param adapter corresponds to [IndicatorsAdapter] to update current list
 */
class IndicatorsObserver(binding: DataSearchBinding, private val adapter: IndicatorsAdapter) :
    Observer<List<IndicatorListItem>> {

    /**
     * One diff callback tied to the binding is built per observer and reused for every submitted
     * list.
     */
    private val diff = IndicatorsDiffCallback(binding)

    override fun onChanged(items: List<IndicatorListItem>) {
        adapter.submitItems(items, diff)
    }
}
