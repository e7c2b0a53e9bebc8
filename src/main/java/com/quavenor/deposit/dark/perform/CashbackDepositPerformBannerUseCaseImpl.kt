package com.quavenor.deposit.dark.perform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.deposit.DepositSelectionViewModel
import features.FeaturesProvider
import io.reactivex.Flowable

/** The cashback banner over the amount: shown only while a cashback is active. */
data class CashbackDepositPerformBanner(val isActive: Boolean, val percent: Int) {
    companion object {
        val EMPTY = CashbackDepositPerformBanner(false, 0)
    }
}

/**
 * The amount step's cashback banner. The user's cashback conditions are not in the build, so the
 * banner stays empty and inactive.
 */
class CashbackDepositPerformBannerUseCaseImpl(
    private val features: FeaturesProvider,
    private val selection: DepositSelectionViewModel,
    private val balances: Flowable<List<BalanceData>>,
    private val depositFeature: Flowable<Boolean>
) {
    val banner: LiveData<CashbackDepositPerformBanner> = MutableLiveData(CashbackDepositPerformBanner.EMPTY)
}
