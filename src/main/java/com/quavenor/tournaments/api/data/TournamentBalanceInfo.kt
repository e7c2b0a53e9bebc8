package com.quavenor.tournaments.api.data

/** What the balances menu shows of a tournament balance beyond its amount. */
data class TournamentBalanceInfo(
    val balanceId: Long,
    val name: String,
)
