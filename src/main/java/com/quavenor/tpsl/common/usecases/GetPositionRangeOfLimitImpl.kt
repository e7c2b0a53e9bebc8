/*
 * Produces the allowed take-profit or stop-loss price range for an open position as a Flow. Quotes
 * from FetchMarkupQuotesUseCase and instruments from the repository are merged with Rx and bridged
 * to a Flow. Each pair becomes a current price, which the matching calculator turns into a range.
 * Consecutive equal ranges are dropped.
 */
package com.quavenor.tpsl.common.usecases

import calculators.StopLossRangeCalculator
import calculators.TakeProfitRangeCalculator
import com.quavenor.tpsl.api.TpslRangeParams
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import instruments.MarginInstrumentRepository
import io.reactivex.rxkotlin.combineLatest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import limits.RangeParams

/**
 * Needs params.position to be non-null by the time a value arrives. Otherwise requireNotNull
 * throws IllegalArgumentException and the flow fails.
 */
class GetPositionRangeOfLimitImpl(
    private val fetchMarkupQuotesUseCase: FetchMarkupQuotesUseCase,
    private val instrumentRepository: MarginInstrumentRepository
) : GetRangeOfLimitUseCase {

    /**
     * Both calculators are built once per use case and reused for every emission of every invoke
     * call.
     */
    private val takeProfitCalculator = TakeProfitRangeCalculator()
    private val stopLossCalculator = StopLossRangeCalculator()

    @Suppress("EXPERIMENTAL_API_USAGE")
    override fun invoke(params: RangeParams, switcherType: SwitcherType): Flow<ClosedRange<Double>> {
        // Rx combineLatest pairs each emission with the latest value of the other source, so a range is
        // emitted whenever either source produces a new value once both have emitted.
        return fetchMarkupQuotesUseCase(params)
            .combineLatest(instrumentRepository.observeInstrument(params.assetId, params.instrumentType))
            .asFlow()
            .map { (assetAndQuote, instruments) ->
                val position = requireNotNull(params.position)
                // The price depends on the tab and the trade direction. Only the first
                // instrument's stopLevels are read, and first() throws NoSuchElementException if
                // the list is empty.
                val currentPrice = TpslRangeParams.getCurrentPrice(
                    isTakeProfit = switcherType == SwitcherType.TAKE_PROFIT,
                    isLong = params.isLong,
                    quote = assetAndQuote.second,
                    stopLevels = instruments.first().stopLevels
                )
                // Any switcher other than TAKE_PROFIT goes to the stop-loss calculator. Both
                // calculators take the same current price, strike price and params.
                if (switcherType == SwitcherType.TAKE_PROFIT) {
                    takeProfitCalculator.calculate(currentPrice, position.strikePrice, params)
                } else {
                    stopLossCalculator.calculate(currentPrice, position.strikePrice, params)
                }
            }
            .distinctUntilChanged { old, new ->
                old.start == new.start && old.endInclusive == new.endInclusive
            }
    }
}
