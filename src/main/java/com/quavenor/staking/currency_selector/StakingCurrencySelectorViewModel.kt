package com.quavenor.staking.currency_selector

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.quavenor.staking.common.data.models.StakingCurrency
import com.quavenor.staking.common.data.models.StakingParams
import currencyselector.CurrencySelectorDependencies

/** A currency row of the staking currency selector. */
data class StakingCurrencySelectorItem(
    val stakingCurrency: StakingCurrency,
    val isSelected: Boolean
)

/**
 * The staking currency selector: the currencies [stakingParams] offers, none picked at first; Next
 * goes on with the picked one. [isActive] tells whether the user already stakes.
 */
class StakingCurrencySelectorViewModel(
    private val dependencies: CurrencySelectorDependencies,
    val isActive: Boolean,
    stakingParams: StakingParams
) : ViewModel() {

    val items: MutableState<List<StakingCurrencySelectorItem>> =
        mutableStateOf(stakingParams.currencies.map { StakingCurrencySelectorItem(it, isSelected = false) })

    val isNextEnabled: MutableState<Boolean> = mutableStateOf(false)

    fun onBackClicked() = dependencies.back()

    fun onFaqClicked() = dependencies.openFaq()

    fun onNextClicked() {
        val selected = items.value.firstOrNull { it.isSelected } ?: return
        dependencies.next(selected.stakingCurrency)
    }
}
