/*
 * Turns each portfolio emission into prefilled TP/SL values for one position. The position's
 * formatted pnl becomes the diff, and the stop-loss protection is taken from its limits.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.MarginTpslViewModel
import io.reactivex.Flowable
import positions.getPnlUIFormatted
import positions.stopLoss
import positions.takeProfit

class PrefillPositionTPSLUseCase(
    positionId: String,
    portfolioManagerStream: Flowable<PortfolioManager>,
) : TpslPrefillSource {
    override val prefilledTPSL: Flowable<MarginTpslViewModel.PrefilledTpsl> = portfolioManagerStream
        .flatMap(PositionIdMapper(positionId))
        .map {
            // Falls back to take profit when the position has no stop loss, so the protection is
            // null only when both are missing.
            val stopLoss = it.stopLoss ?: it.takeProfit
            MarginTpslViewModel.PrefilledTpsl(
                diff = it.getPnlUIFormatted(),
                stopLossProtection = stopLoss,
            )
        }
}
