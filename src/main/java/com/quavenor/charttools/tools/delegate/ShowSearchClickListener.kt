package com.quavenor.charttools.tools.delegate

import android.view.View
import unnamed.ClickListener

/**
 * Click Listener to move view mode to the "Search" state.
 * @param delegate Corresponds [IndicatorsDelegate] to manage switching.
 */
class ShowSearchClickListener(private val delegate: IndicatorsDelegate) : ClickListener(0) {
    override fun onDebouncedClick(v: View) {
        val data = delegate.context.viewModel.searchActive
        // The !! throws if searchActive holds no value; observers are notified only on a real
        // change.
        if (!data.value!!) {
            data.value = true
        }
    }
}
