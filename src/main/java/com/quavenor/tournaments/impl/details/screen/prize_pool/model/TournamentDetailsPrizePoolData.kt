/*
 * Holds the text and prize pool shown on the prize pool screen, with an empty default.
 */
package com.quavenor.tournaments.impl.details.screen.prize_pool.model

import androidx.compose.runtime.Immutable
import com.quavenor.core.LazyString
import prizepool.PrizePool

@Immutable
internal data class TournamentDetailsPrizePoolData(
    val description: LazyString,
    val prizePool: PrizePool
) {
    companion object {
        /**
         * Starting value with no description text and no prize entries.
         */
        val DEFAULT = TournamentDetailsPrizePoolData(
            description = LazyString.Empty,
            prizePool = PrizePool(prizePool = emptyList())
        )
    }
}
