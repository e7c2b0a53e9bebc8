package com.quavenor.rollover.usecases

import com.quavenor.portfolio.position.Position

/** Rolls an open option over to its next expiration. */
interface RolloverPositionUseCase {
    suspend fun rollover(position: Position): Result<Unit>
}
