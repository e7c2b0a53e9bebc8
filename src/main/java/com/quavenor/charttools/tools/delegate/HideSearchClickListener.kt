package com.quavenor.charttools.tools.delegate

import android.view.View
import databinding.DataSearchBinding
import unnamed.ClickListener

/**
 * Click Listener to move view mode to the "Default" state.
 * @param delegate Corresponds [IndicatorsDelegate] to manage switching.
 * @param binding Corresponds [DataSearchBinding] whose search text is cleared and list scrolled to the top.
 */
class HideSearchClickListener(
    private val delegate: IndicatorsDelegate,
    private val binding: DataSearchBinding
) : ClickListener(0) {

    override fun onDebouncedClick(v: View) {
        val data = delegate.context.viewModel.searchActive
        // The text reset and scroll below run even when search is already inactive.
        if (data.value!!) {
            data.value = false
        }
        binding.searchInput.setText("")
        // The !! throws if the list has no layout manager attached.
        binding.indicatorsList.layoutManager!!.scrollToPosition(0)
    }
}
