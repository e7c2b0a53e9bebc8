package com.quavenor.balancemenu.ui.models

import com.quavenor.core.data.mediators.BalanceData
import state.BalanceState
import state.TournamentState

/** The balances menu's rows: real (none on a trial account), practice, the tournaments in order, and the selected balance. */
data class AllBalances(
    val real: BalanceState?,
    val practice: BalanceState?,
    val tournaments: List<TournamentState>,
    val selected: BalanceData,
)
