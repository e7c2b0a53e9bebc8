package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.portfolio.details.lightforex.DetailsParams
import profit.ProfitSnapshot

/** What the header rows are made from: the deal, its current profit and the balance's currency. */
data class FromPointsCalculatorUseCase(
    val params: DetailsParams,
    val profit: ProfitSnapshot,
    val currency: Currency
)
