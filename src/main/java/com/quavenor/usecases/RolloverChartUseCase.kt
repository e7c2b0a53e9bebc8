package com.quavenor.usecases

/** Keeps the trade room's chart showing the potential rollover of the position the rollover is offered for. */
interface RolloverChartUseCase {

    /** Follows the rollover state until cancelled. */
    suspend operator fun invoke()
}
