/*
 * Turns a stream of profit, currency and position triples into immutable lists of info items. For
 * each triple, a BenefitItem is built with the GetInfoDataUseCaseImpl, mapped by its mapper and
 * emitted as one list in arrival order.
 */
package com.quavenor.portfolio.details.lightforex.usecase

import com.google.common.collect.ImmutableList
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.portfolio.details.lightforex.DetailsItem
import com.quavenor.portfolio.position.Position
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profit.ProfitSnapshot

class InfoDataFlow(private val publisher: Flow<Triple<ProfitSnapshot, Currency, Position>>,
                   private val positionMapper: GetInfoDataUseCaseImpl) : Flow<ImmutableList<DetailsItem>> {

    override suspend fun collect(collector: FlowCollector<ImmutableList<DetailsItem>>) {
        publisher.collect { (profit, currency, position) ->

            val items = positionMapper.mapper.map(
                BenefitItem(
                    positionMapper,
                    position,
                    profit,
                    currency
                )
            )

            // ImmutableList.copyOf takes a snapshot, so later changes to items never reach
            // collectors. It throws if any element is null, and that ends the collection.
            collector.emit(ImmutableList.copyOf(items))
        }
    }
}
