/*
 * View model for the tournaments no-money screen. It holds its source, navigation, balance
 * mediator and analytics, and exposes an entry animation state plus navigation and mode-change
 * callbacks bound to this instance.
 */
package com.quavenor.tournaments.impl.no_money

import androidx.compose.animation.core.MutableTransitionState
import androidx.navigation.b_2
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.generalsettings.trading_mode.NoMoneyModeChanged
import com.quavenor.tournaments.impl.common.data.analytics.TournamentAnalytics
import viewmodel.BaseViewModel
import k60.Navigation
import unnamed.ClassNames

class TournamentsNoMoneyViewModel(
    val source: TournamentsNoMoneySource,
    val navigation: Navigation,
    val balanceMediator: BalanceMediator,
    val analytics: TournamentAnalytics,
) : BaseViewModel() {

    /**
     * Starting at false with target true makes the screen animate in when the transition state is
     * first observed.
     */
    val transitionState = MutableTransitionState(false).apply {
        this.targetState = true
    }

    val onNavigate = b_2(this, 2)

    val onModeChanged = NoMoneyModeChanged(this, 2)

    companion object {
        // Log tag derived from this class.
        val TAG: String = ClassNames.tagOf(TournamentsNoMoneyViewModel::class)
    }
}
