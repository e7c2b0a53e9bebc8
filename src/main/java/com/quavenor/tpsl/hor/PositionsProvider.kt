package com.quavenor.tpsl.hor

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/** The account's open positions. */
interface PositionsProvider {
    fun observeOpenPositions(): Flowable<List<Position>>

    /** The open position as it is now (one value). */
    fun observePosition(positionId: String): Flowable<Position>

    /** The positions of the portfolio. */
    class Portfolio(private val portfolioManager: PortfolioManager) : PositionsProvider {
        override fun observeOpenPositions(): Flowable<List<Position>> = portfolioManager.getOpenPositionsList().map { it.toList() }
        override fun observePosition(positionId: String): Flowable<Position> = portfolioManager.getOpenPosition(positionId).take(1)
    }
}
