/*
 * Exposes a stream of profit-and-currency pairs as a cold Flow of header items. Every collect
 * subscribes to the publisher again, and each pair is combined with the fixed DetailsParams into a
 * FromPointsCalculatorUseCase, then mapped by mapper.itemMapper into one list.
 */
package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.portfolio.details.lightforex.DetailsItem
import com.quavenor.portfolio.details.lightforex.DetailsParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profit.ProfitSnapshot

class HeaderDataFlow(private val publisher: Flow<Pair<ProfitSnapshot, Currency>>,
                     private val mapper: GetHeaderDataUseCaseImpl,
                     private val converter: DetailsParams) : Flow<List<DetailsItem>> {

    override suspend fun collect(collector: FlowCollector<List<DetailsItem>>) {
        // emit suspends until downstream accepts each list, so the next pair is not mapped before
        // that, and lists keep arrival order.
        publisher.collect { (profit, currency) ->
            collector.emit(mapper.itemMapper.map(FromPointsCalculatorUseCase(converter, profit, currency)))
        }
    }
}
