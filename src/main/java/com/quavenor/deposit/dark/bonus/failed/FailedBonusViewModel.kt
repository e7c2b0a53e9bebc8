/*
 * Holds the failed-bonus screen's loading flag, which starts false, and a TAG derived from the
 * class; creating the view model reports the apply analysis through the deposit bonus analytics.
 */
package com.quavenor.deposit.dark.bonus.failed

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import bonusanalytics.DepositBonusAnalytics
import bonus.DepositBonusApplyUseCase
import com.quavenor.deposit.DepositPayViewModel
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import extensions.mutableLiveDataOf
import coreext.tagOf
import viewmodel.BaseViewModel

@StabilityInferred(parameters = 0)
class FailedBonusViewModel(
    val args: Args,
    val depositNavigatorViewModel: DepositNavigatorViewModel,
    val depositPayViewModel: DepositPayViewModel,
    val depositBonusApplyUseCase: DepositBonusApplyUseCase,
    val analytics: DepositBonusAnalytics,
) : BaseViewModel(0) {
    val loading: MutableLiveData<Boolean> = mutableLiveDataOf(false)

    init {
        // Runs in every constructor call, so each new instance sends this event once more.
        analytics.applyAnalyseFromDeposit()
    }

    companion object {
        val TAG: String = tagOf(FailedBonusViewModel::class)
    }
}
