package com.quavenor.portfolio.hor

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.position.Position

/**
 * "Close all" of a tab: sells [positions] (asking first when the trading rules want it), with [total]
 * as the PnL the rules look at. [title] names the batch ("All").
 */
fun PortfolioViewModel.closeAllPositions(positions: List<Position>, instrumentType: InstrumentType, total: Double?, @Suppress("UNUSED_PARAMETER") title: String) {
    onSellRequested(positions, instrumentType, total, null)
}
