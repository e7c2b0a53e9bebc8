/*
 * Exposes two currency codes as LiveData: the position asset's currency from PositionRepository
 * and the marginal balance's currency from BalanceMediator. Both are built at construction and
 * shared by every caller.
 */
package com.quavenor.portfolio.currency_conversion

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.data.mediators.BalanceMediator
import di.toLiveData
import ne.tag
import w10.CurrencyUseCase

internal class CurrencyUseCaseImpl(
    balanceSelector: BalanceMediator,
    positionRepository: PositionRepository
) : CurrencyUseCase {

    /**
     * A null asset currency becomes an empty string, because the exposed LiveData carries a
     * non-null String.
     */
    private val positionCurrency = positionRepository.observeAsset()
        .I { it.currency ?: "" }
        .w { Log.e(TAG, "Failed to observe position currency", it) }
        .toLiveData()
    private val balanceCurrency = balanceSelector.observeMarginalBalance()
        .I { it.currency }
        .w { Log.e(TAG, "Failed to observe balance currency", it) }
        .toLiveData()

    override fun observeBalanceCurrency(): LiveData<String> = balanceCurrency

    override fun observePositionCurrency(): LiveData<String> = positionCurrency

    companion object {
        private val TAG = CurrencyUseCaseImpl::class.tag()
    }
}
