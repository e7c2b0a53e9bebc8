package profit

/** A deal's profit at one moment: the move in points, the PnL, the profit and the PnL after closing costs. */
data class ProfitSnapshot(
    val points: Double,
    val pnl: Double,
    val profit: Double,
    val pnlFinal: Double
)
