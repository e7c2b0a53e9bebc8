/*
 * Adapts the OTC filter repository to the FilterSelector contract: reads go straight to the
 * repository, and toggles are written asynchronously in the view model's scope.
 */
package com.quavenor.assets.horizontal.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.asset.repository.OtcFilterRepository
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FilterSelectorViewModel(
    private val otcFilterRepository: OtcFilterRepository
) : ViewModel(), FilterSelector {

    /**
     * Emits true whenever the repository's filter collection is empty, and false otherwise.
     */
    override val filterFlow = otcFilterRepository.observeOtcFilters().map { it.isEmpty() }

    override fun switchOtcFilter(enable: Boolean) {
        viewModelScope.launch { otcFilterRepository.setOtcEnabled(enable) }
    }

    override fun isOtcFilterEnabled(): Boolean = otcFilterRepository.isOtcEnabled()

}
