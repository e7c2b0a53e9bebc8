package com.quavenor.bloc.trading

import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/** The user's pending orders, the list the portfolio keeps (what the blocs cancel by id). */
internal val PortfolioManager.Companion.orders: Flowable<List<Order>>
    get() = PortfolioManager.Impl.getPendingPositions()

/** The user's open positions, the list the portfolio keeps (what the blocs sell by id). */
internal val PortfolioManager.Companion.positions: Flowable<List<Position>>
    get() = PortfolioManager.Impl.getOpenPositionsList()
