/*
 * Creates the failed-bonus screen's view model. The arguments and the navigator and pay view
 * models come from the caller. The bonus use case and analytics are fetched from their providers
 * on every create call.
 */
package com.quavenor.deposit.dark.bonus.failed

import bonus.DepositBonusApplyUseCase
import bonusanalytics.DepositBonusAnalytics
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import javax.inject.Provider

/** Builds [FailedBonusViewModel] with the graph's bonus use case and analytics. */
class FailedBonusViewModelFactory(
    private val applyUseCase: Provider<DepositBonusApplyUseCase>,
    private val analytics: Provider<DepositBonusAnalytics>,
) {
    /**
     * The bonus use case and the analytics are taken from their providers here, not when the
     * factory is built.
     */
    fun create(args: Args, navigator: DepositNavigatorViewModel, pay: DepositPayViewModel) =
        FailedBonusViewModel(args, navigator, pay, applyUseCase.get(), analytics.get())
}
