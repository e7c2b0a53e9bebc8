package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.portfolio.details.lightforex.MediatorApplyTpslUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import profit.ProfitSnapshot

class PnlFlow(private val publisher: Flow<ProfitSnapshot>) : Flow<MediatorApplyTpslUseCase> {

    override suspend fun collect(collector: FlowCollector<MediatorApplyTpslUseCase>) {
        publisher.collect { snapshot ->
            collector.emit(MediatorApplyTpslUseCase(snapshot.points, snapshot.pnl, snapshot.profit, snapshot.pnlFinal))
        }
    }
}
