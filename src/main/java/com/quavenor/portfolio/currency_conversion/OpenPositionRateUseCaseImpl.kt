/*
 * Supplies rate strings for an open position. The open rate is passed through from
 * OpenRateUseCase. The latest rate is the swap convert rate that ExchangeRatesRepository gives for
 * the position's asset, turned into text.
 */
package com.quavenor.portfolio.currency_conversion

import android.util.Log
import androidx.lifecycle.LiveData
import di.toLiveData
import ge.ExchangeRatesRepository
import ne.tag
import w10.OpenRateUseCase
import w10.RateUseCase

internal class OpenPositionRateUseCaseImpl(
    openRateUseCase: OpenRateUseCase,
    positionRepository: PositionRepository,
    exchangeRatesRepository: ExchangeRatesRepository
) : RateUseCase {

    private val openRate = openRateUseCase.observeOpenRate()

    /**
     * Each asset value is passed to observeSwapConvertRate, so the rate is looked up per asset.
     */
    private val latestExchangeRate = positionRepository.observeAsset()
        .b0(exchangeRatesRepository::observeSwapConvertRate)
        .I { rate -> rate.toString() }
        .w { Log.e(TAG, "Failed to observe latest exchange rate", it) }
        .toLiveData()

    override fun observeOpenRate(): LiveData<String> = openRate
    override fun observeLatestRate(): LiveData<String> = latestExchangeRate

    companion object {
        private val TAG = OpenPositionRateUseCaseImpl::class.tag()
    }
}
