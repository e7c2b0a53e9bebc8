package com.quavenor.tpsl.isolated

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/**
 * The current state of [positions] on each portfolio update: those still open, with their latest
 * values; closed ones drop out of the list.
 */
fun PortfolioManager.observePositions(positions: List<Position>): Flowable<List<Position>> {
    val ids = positions.map { it.id }.toSet()
    return getOpenPositionsList().map { open -> open.filter { it.id in ids } }
}
