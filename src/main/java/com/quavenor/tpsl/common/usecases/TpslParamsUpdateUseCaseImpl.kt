/*
 * Turns a TpslParams into a Flow of refreshed params. It follows order updates when an order is
 * set, otherwise position updates, mapping each with the original source and dropping consecutive
 * duplicates. With neither, the given params are emitted once.
 */
package com.quavenor.tpsl.common.usecases

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.api.TpslParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import mappers.toOrderTpslParams
import mappers.toPositionTpslParams

class TpslParamsUpdateUseCaseImpl(
    val portfolioManager: PortfolioManager
) {
    /**
     * Returns updates in [TpslParams] for given [params]
     */
    fun updatesOf(params: TpslParams): Flow<TpslParams> {
        return params.order?.let { order ->
            val id = requireNotNull(order.id)
            portfolioManager.orderUpdates(id).asFlow().map {
                it.toOrderTpslParams(params.source)
            }.distinctUntilChanged()
        } ?: params.position?.let { position ->
            val id = requireNotNull(position.id)
            portfolioManager.positionUpdates(id).asFlow().map {
                it.toPositionTpslParams(params.source)
            }.distinctUntilChanged()
        } ?: flowOf(params)
    }
}
