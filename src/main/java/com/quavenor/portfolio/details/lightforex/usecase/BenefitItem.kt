package com.quavenor.portfolio.details.lightforex.usecase

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.portfolio.position.Position
import profit.ProfitSnapshot

/** What the info rows of an open position are made from: the position, its current profit and the balance's currency. */
data class BenefitItem(
    val useCase: GetInfoDataUseCaseImpl,
    val position: Position,
    val profit: ProfitSnapshot,
    val currency: Currency
)
