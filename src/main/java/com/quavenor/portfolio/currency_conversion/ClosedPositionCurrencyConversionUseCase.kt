/*
 * Produces the currency conversion shown for a closed position by handing the position from
 * PositionRepository and a balance from BalanceMediator to CurrencyConversionMapper. The chain is
 * built once, when the object is constructed, and observeCurrencyConversion hands that same
 * LiveData to every caller.
 */
package com.quavenor.portfolio.currency_conversion

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.portfolio.CurrencyConversion
import com.quavenor.portfolio.CurrencyConversionMapper
import di.toLiveData
import ne.tag
import w10.CurrencyConversionUseCase

internal class ClosedPositionCurrencyConversionUseCase(
    positionRepository: PositionRepository,
    private val currencyConversionMapper: CurrencyConversionMapper,
    private val balanceMediator: BalanceMediator
) : CurrencyConversionUseCase {

    /**
     * For each position, the outer lambda builds a balance stream that is mapped with that
     * position. The lambda given to w only writes to the log with TAG and supplies no replacement
     * value.
     */
    private val conversion: LiveData<CurrencyConversion> = positionRepository.observePosition()
        .b0 { position ->
            balanceMediator.observeBalance()
                .I { balance -> currencyConversionMapper.map(position, balance) }
        }
        .w { Log.e(TAG, "Failed to observe currency conversion", it) }
        .toLiveData()

    override fun observeCurrencyConversion(): LiveData<CurrencyConversion> = conversion

    companion object {
        private val TAG = ClosedPositionCurrencyConversionUseCase::class.tag()
    }
}
