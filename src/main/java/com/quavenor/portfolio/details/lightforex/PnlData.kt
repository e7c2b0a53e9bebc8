package com.quavenor.portfolio.details.lightforex

/** A deal's PnL figures as the details screen shows them, taken from one [profit.ProfitSnapshot]. */
data class PnlData(
    val points: Double,
    val pnl: Double,
    val profit: Double,
    val pnlFinal: Double
)
