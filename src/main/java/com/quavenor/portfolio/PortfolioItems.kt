package com.quavenor.portfolio

/** A row of the flat portfolio list ([PortfolioViewModel.rows]). */
interface PortfolioItem

/** An open position's row ([PortfolioViewModel.positions]). */
interface PositionItem : PortfolioItem

/** A pending order's row ([PortfolioViewModel.orders]). */
interface OrderItem : PortfolioItem
