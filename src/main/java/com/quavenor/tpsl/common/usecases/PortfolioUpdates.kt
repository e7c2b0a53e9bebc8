package com.quavenor.tpsl.common.usecases

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/** Every update of the pending order [id] while it is pending. */
internal fun PortfolioManager.orderUpdates(id: String): Flowable<Order> = getPendingPosition(id)

/** Every update of the open position [id] while it is open. */
internal fun PortfolioManager.positionUpdates(id: String): Flowable<Position> = getOpenPosition(id)
