package com.quavenor.instrument.invest.viewDelegates

import android.view.View
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.instrument.invest.InvestRightPanelViewModel
import unnamed.ClickListener

/** The overview's "switch to real": selects the user's real balance (invest deals are real-money only). */
class SwitchToRealClickListener(private val vm: () -> InvestRightPanelViewModel) : ClickListener(0) {
    override fun onDelayedClick(v: View) {
        vm().analytics.eventLogger.logEvent("traderoom_invest-switch_to_real", null)
        val real = BalanceMediator.Impl.findBalanceByType(BalanceData.TYPE_REAL) ?: return
        BalanceMediator.Impl.setSelectedBalanceId(real.id).onErrorComplete().subscribe()
    }
}
