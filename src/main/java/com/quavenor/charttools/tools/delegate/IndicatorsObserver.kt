package com.quavenor.charttools.tools.delegate

import androidx.lifecycle.Observer
import databinding.DataSearchBinding
import indicatoradapter.IndicatorsAdapter
import indicators.IndicatorsDiffCallback
import listitems.IndicatorEntry

/**
 * Observer for current list of items.
 * @param binding Corresponds [DataSearchBinding] passed to the update callback
 * @param adapter corresponds to [IndicatorsAdapter] to update current list
 */
class IndicatorsObserver(binding: DataSearchBinding, private val adapter: IndicatorsAdapter) :
    Observer<List<IndicatorEntry>> {

    /**
     * One diff callback tied to the binding is built per observer and reused for every submitted
     * list.
     */
    private val diff = IndicatorsDiffCallback(binding)

    override fun onChanged(items: List<IndicatorEntry>) {
        adapter.submitItems(items, diff)
    }
}
