package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** The updates of the open position with [positionId] from the portfolio. */
class PositionIdMapper(private val positionId: String) : Function<PortfolioManager, Publisher<Position>> {
    override fun apply(portfolioManager: PortfolioManager): Publisher<Position> =
        portfolioManager.getOpenPosition(positionId)
}

/** Logs a failed position stream; the TP/SL block then keeps its current type. */
object PositionSelectedTypeErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        logging.Logger.w(PositionSelectedTypeUseCase::class.java.simpleName, "Error while observing the position", t)
    }
}
