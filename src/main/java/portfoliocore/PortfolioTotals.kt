package portfoliocore

/** One portfolio tab's totals: how many rows it lists, what they are worth and their PnL. */
data class PortfolioTotals(val count: Int, val amount: Double, val pnl: Double)
