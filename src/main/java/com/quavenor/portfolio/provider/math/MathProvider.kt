/*
 * Declares the reactive contract for portfolio maths: four totals streams, each grouped by an
 * asset-group tick type, and two streams that compute items for positions or orders the caller
 * passes in.
 */
package com.quavenor.portfolio.provider.math

import com.quavenor.core.microservices.portfolio.response.AssetGroupTick
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.PortfolioMath
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import portfolioitems.OrderPortfolioItem
import portfolioitems.PositionPortfolioItem

/**
 * Portfolio totals (all, margin, options, invest) and the live maths of given positions and
 * orders.
 */
interface MathProvider {
    /**
     * groupBy decides how assets are grouped in the totals.
     */
    fun getPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath>
    fun getMarginPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath>
    fun getOptionPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath>
    fun getInvestPortfolioMath(groupBy: AssetGroupTick.Type): Flowable<PortfolioMath>
    /**
     * Each emission is one item list for the given positions.
     */
    fun getPositionMaths(positions: List<Position>): Flowable<List<PositionPortfolioItem>>
    fun getOrderMaths(orders: List<Order>): Flowable<List<OrderPortfolioItem>>
}
