/*
 * Derives the opening exchange rate text of a position from PositionRepository and exposes it as a
 * single LiveData built at construction.
 */
package com.quavenor.portfolio.currency_conversion

import android.util.Log
import androidx.lifecycle.LiveData
import di.toLiveData
import ne.tag
import w10.OpenRateUseCase

internal class OpenRateUseCaseImpl(
    positionRepository: PositionRepository
) : OpenRateUseCase {

    private val openRate = positionRepository.observePosition()
        .I {
            // toPlainString writes the rate without exponent notation. The first call asset wins
            // over the active asset, and "-" is used when neither has a rate.
            it.callAssets.firstOrNull()?.openExchange?.exchangeRate?.toPlainString()
                ?: it.active?.openExchange?.exchangeRate?.toPlainString()
                ?: "-"
        }
        .w { Log.e(TAG, "Failed to observe open rate", it) }
        .toLiveData()

    override fun observeOpenRate(): LiveData<String> = openRate

    companion object {
        private val TAG = OpenRateUseCaseImpl::class.tag()
    }
}
