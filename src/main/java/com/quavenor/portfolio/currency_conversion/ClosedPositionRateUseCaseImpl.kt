/*
 * Supplies rate strings for a closed position. The open rate is passed straight through from
 * OpenRateUseCase, and the latest rate is read from the position itself.
 */
package com.quavenor.portfolio.currency_conversion

import android.util.Log
import androidx.lifecycle.LiveData
import di.toLiveData
import ne.tag
import w10.OpenRateUseCase
import w10.RateUseCase

internal class ClosedPositionRateUseCaseImpl(
    openRateUseCase: OpenRateUseCase,
    positionRepository: PositionRepository
) : RateUseCase {

    private val openRate = openRateUseCase.observeOpenRate()

    private val closeRate = positionRepository.observePosition()
        .I {
            // The first call asset's exchange is used when present, then the active asset's. An
            // empty call asset list or missing exchanges gives "-", so a string is always
            // produced.
            it.callAssets.firstOrNull()?.exchange?.toString()
                ?: it.active?.exchange?.toString()
                ?: "-"
        }
        .w { Log.e(TAG, "Failed to observe close rate", it) }
        .toLiveData()

    override fun observeOpenRate(): LiveData<String> = openRate
    override fun observeLatestRate(): LiveData<String> = closeRate

    companion object {
        private val TAG = ClosedPositionRateUseCaseImpl::class.tag()
    }
}
