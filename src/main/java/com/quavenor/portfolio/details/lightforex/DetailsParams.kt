package com.quavenor.portfolio.details.lightforex

import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position

/** The deal a light-forex details screen shows: an open position or a pending order. */
sealed interface DetailsParams

data class PositionDetailsParams(val position: Position) : DetailsParams

data class OrderDetailsParams(val order: Order) : DetailsParams
