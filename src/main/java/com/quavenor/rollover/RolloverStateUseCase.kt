package com.quavenor.rollover

import com.quavenor.portfolio.position.Position
import kotlinx.coroutines.flow.Flow

/** Whether and how open positions can be rolled over now. */
interface RolloverStateUseCase {

    /** The rollover state of [position], again on each change. */
    fun observeState(position: Position): Flow<RolloverState>

    /** The current price of each open position that has one. */
    fun currentPrices(): Map<Position, Double>
}
