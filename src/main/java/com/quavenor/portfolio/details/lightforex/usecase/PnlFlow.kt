/*
 * Adapts a ProfitSnapshot stream into PnlData by copying points, pnl, profit and pnlFinal from
 * each snapshot, emitting one value per snapshot on every fresh collect.
 */
package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.portfolio.details.lightforex.PnlData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profit.ProfitSnapshot

class PnlFlow(private val publisher: Flow<ProfitSnapshot>) : Flow<PnlData> {

    override suspend fun collect(collector: FlowCollector<PnlData>) {
        publisher.collect { snapshot ->
            collector.emit(PnlData(snapshot.points, snapshot.pnl, snapshot.profit, snapshot.pnlFinal))
        }
    }
}
