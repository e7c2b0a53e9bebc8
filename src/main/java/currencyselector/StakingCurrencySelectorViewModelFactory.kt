/*
 * Builds the staking currency selector's view model from the flow's dependencies, the active flag
 * and the staking parameters.
 */
package currencyselector

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.staking.common.data.models.StakingParams
import com.quavenor.staking.currency_selector.StakingCurrencySelectorViewModel

/** Makes the staking currency selector's view model. */
class StakingCurrencySelectorViewModelFactory(
    private val dependencies: CurrencySelectorDependencies,
    private val isActive: Boolean,
    private val stakingParams: StakingParams
) : ViewModelProvider.Factory {
    /**
     * Every call builds a StakingCurrencySelectorViewModel, whatever modelClass asks for. Because
     * the cast is unchecked, a request for another class fails later at the caller and not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StakingCurrencySelectorViewModel(dependencies, isActive, stakingParams) as T
}
