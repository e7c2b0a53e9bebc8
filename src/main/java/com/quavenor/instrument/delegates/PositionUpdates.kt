package com.quavenor.instrument.delegates

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/** The open position with this id as it changes. */
internal fun PortfolioManager.observePosition(id: String): Flowable<Position> = getPosition(id)
