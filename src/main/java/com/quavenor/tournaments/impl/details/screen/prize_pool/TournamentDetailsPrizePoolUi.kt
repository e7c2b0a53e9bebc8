package com.quavenor.tournaments.impl.details.screen.prize_pool

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.tournaments.impl.common.data.model.TournamentInfo
import com.quavenor.tournaments.impl.common.data.model.TournamentParams
import com.quavenor.tournaments.impl.common.data.model.TournamentWinners
import com.quavenor.tournaments.impl.details.screen.prize_pool.model.TournamentDetailsPrizePoolData
import prizepool.PrizePool

/**
 * The prize pool page of this tournament: the total (the parameters' prize pool, else the
 * tournament's) in the currency's [mask], and a row per place of [winners] when they are known.
 */
internal fun TournamentInfo.toUi(parameters: TournamentParams, mask: String, winners: TournamentWinners?): TournamentDetailsPrizePoolData {
    fun money(value: Double) = CurrencyFormatter.formatMoney(value, 2, null, withComma = true, showPlus = false, mask = mask)
    return TournamentDetailsPrizePoolData(
        description = LazyString.from(R.string.tournament_prize_pool_total, money(parameters.prizePool ?: prizePool)),
        prizePool = PrizePool(
            winners?.winners.orEmpty().sortedBy { it.position }.map { PrizePool.Entry(LazyString(it.position.toString()), LazyString(money(it.prize))) }
        )
    )
}
