package com.quavenor.tpsl.isolated.keeppositionopen

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import com.quavenor.tpsl.isolated.observePositions as openOf

/** See [com.quavenor.tpsl.isolated.observePositions]. */
internal fun PortfolioManager.observePositions(positions: List<Position>): Flowable<List<Position>> = openOf(positions)
