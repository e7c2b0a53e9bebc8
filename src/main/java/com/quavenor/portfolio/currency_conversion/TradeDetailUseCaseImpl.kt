/*
 * Exposes a position's title, subtitle and profit-and-loss text as LiveData for PortfolioManager,
 * each formatted by positionFormat from positionRepository.observePosition().
 */
package com.quavenor.portfolio.currency_conversion

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.portfolio.PositionFormat
import livedata.toLiveData
import positions.PortfolioManager
import unnamed.ClassNames

class TradeDetailUseCaseImpl(
    private val positionRepository: PositionRepository,
    private val positionFormat: PositionFormat
) : PortfolioManager {

    companion object {
        /**
         * Tag under which the lambdas passed to w log each throwable as a warning.
         */
        private val TAG = ClassNames.nameOf(TradeDetailUseCaseImpl::class)
    }

    /**
     * Each of the three properties calls observePosition() on its own, so their chains are built
     * and logged separately; only the formatting call differs.
     */
    override val title: LiveData<String> = positionRepository.observePosition()
        .I { position -> positionFormat.formatTitle(position) }
        .w { throwable -> Log.w(TAG, throwable) }
        .toLiveData()

    override val subtitle: LiveData<String> = positionRepository.observePosition()
        .b0 { position -> positionFormat.formatSubtitle(position) }
        .w { throwable -> Log.w(TAG, throwable) }
        .toLiveData()

    override val amount: LiveData<String> = positionRepository.observePosition()
        .b0 { position -> positionFormat.formatPnl(position) }
        .w { throwable -> Log.w(TAG, throwable) }
        .toLiveData()
}
