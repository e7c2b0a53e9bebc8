package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.portfolio.details.lightforex.DetailsParams
import kotlinx.coroutines.flow.Flow
import profit.ProfitSnapshot

/** The stream source [GetPnlUseCaseImpl] is built with (its graph, LFDetailsComponent, hands it in): the deal's profit. */
fun interface FromPipsCalculatorUseCase {
    fun profit(deal: DetailsParams): Flow<ProfitSnapshot>
}
