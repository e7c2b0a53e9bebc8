/*
 * Produces the currency conversion for an open position from the portfolio state requested for
 * that single uid. The first lambda turns each state into a stream of that position's exchange
 * rate. createFormattedCurrencyConversionStream turns each rate into conversions paired with
 * balances. The result is one LiveData, built at construction.
 */
package com.quavenor.portfolio.currency_conversion

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.portfolio.CurrencyConversion
import com.quavenor.portfolio.CurrencyConversionMapper
import di.toLiveData
import ge.PortfolioRepository
import io.reactivex.Flowable
import ne.tag
import w10.CurrencyConversionUseCase

internal class OpenPositionCurrencyConversionUseCase(
    portfolioRepository: PortfolioRepository,
    private val balanceMediator: BalanceMediator,
    private val positionUid: String,
    private val currencyConversionMapper: CurrencyConversionMapper
) : CurrencyConversionUseCase {

    /**
     * The state is requested only for positionUid.
     */
    private val conversion: LiveData<CurrencyConversion> = portfolioRepository
        .observePositionsState(setOf(positionUid))
        .z(
            {
                // positions without a known rate produce no conversion
                val rate = it.positions.first { tick -> tick.id == positionUid }.exchangeRate
                // first throws NoSuchElementException if a state lacks a position with
                // positionUid. The second lambda wraps its argument in Flowable.error, and the
                // third yields an empty Flowable.
                if (rate != null) Flowable.just(rate) else Flowable.empty()
            },
            { e -> Flowable.error(e) },
            { Flowable.empty() }
        ).b0(::createFormattedCurrencyConversionStream)
        .w { Log.e(TAG, "Failed to observe currency conversion", it) }
        .toLiveData()

    /**
     * Builds a stream from the mediator's balances in which the mapper receives this fixed rate
     * together with a balance.
     */
    private fun createFormattedCurrencyConversionStream(doubleValue: Double): Flowable<CurrencyConversion> =
        balanceMediator.observeBalance()
            .I { balance -> currencyConversionMapper.map(doubleValue, balance) }

    override fun observeCurrencyConversion(): LiveData<CurrencyConversion> = conversion

    companion object {
        private val TAG = OpenPositionCurrencyConversionUseCase::class.tag()
    }
}
