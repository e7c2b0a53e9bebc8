/*
 * Forwards three socket-service events to the fragment that TargetEventHandler holds as target.
 * Each handler posts a call on the UI scheduler, and target is read only when that call runs. A
 * null target at that point skips the call.
 */
package com.quavenor.fragment.trade

import com.quavenor.service.LoyalShowEvent
import com.quavenor.service.ShowReloginEvent
import com.quavenor.service.SocketClosedAfterForegroundEvent

import com.google.common.eventbus.Subscribe
import di.AppSchedulers
import eventhandler.TargetEventHandler


/**
 * Handler for socket events that are relevant to [TradeFragment].
 */
class SocketEventHandler(target: Any) : TargetEventHandler<TradeFragment>(target) {

    @Subscribe
    fun onShowRelogin(event: ShowReloginEvent?) {
        val action: (TradeFragment) -> Unit = { it.showRelogin() }
        // target is resolved inside the scheduled block, so a fragment that is gone by then is not
        // touched.
        AppSchedulers.ui.scheduleDirect { target?.let(action) }
    }

    @Subscribe
    fun onSocketClosedAfterForeground(event: SocketClosedAfterForegroundEvent?) {
        val action: (TradeFragment) -> Unit = { it.onSocketClosedAfterForeground() }
        AppSchedulers.ui.scheduleDirect { target?.let(action) }
    }

    @Subscribe
    fun onLoyalShow(event: LoyalShowEvent?) {
        val action: (TradeFragment) -> Unit = TradeFragment::showShowLoyalPopupIfNeeded
        AppSchedulers.ui.scheduleDirect { target?.let(action) }
    }
}
