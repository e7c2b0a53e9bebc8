/*
 * Turns portfolio streams into toasts for closed positions removed from the portfolio and for
 * marginal balance updates. Both subscriptions run upstream on the io scheduler and deliver to
 * toastsManager on the main scheduler. The returned CompositeDisposable belongs to the caller, and
 * disposing it stops both subscriptions.
 */
package com.quavenor.toasts.helper

import android.util.Log
import assets.AssetManager
import com.quavenor.config.Config
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.marginalportfolio.MarginalPortfolioRequests
import com.quavenor.core.microservices.trading.response.position.CancelledBySystemReason
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import com.quavenor.push.PushManager
import com.quavenor.toasts.ToastsManager
import di.AppSchedulers
import com.quavenor.core.manager.AuthManager
import io.reactivex.disposables.CompositeDisposable
import mh.AlertRequests
import unnamed.ClassNames
import w50.ToastHelper
import java.util.concurrent.TimeUnit

class ToastHelperImpl(
    private val toastsManager: ToastsManager,
    private val pushManager: PushManager,
    private val assetManager: AssetManager,
    private val balanceMediator: BalanceMediator,
    private val marginalPortfolioRequests: MarginalPortfolioRequests,
    private val userAlertsRequests: AlertRequests,
    private val config: Config,
    private val authManager: AuthManager
) : ToastHelper {

    companion object {
        private val TAG = ClassNames.getName(ToastHelperImpl::class)

        /**
         * True only for DELETE events whose value, cast to Position, is closed for a reason other
         * than CancelledBySystemReason; the cast requires the value to be a Position.
         */
        private fun isDeletedClosedPosition(event: AudEvent<*>): Boolean =
            event.type == AudEvent.Type.DELETE && (event.value as Position).run {
                isClosed && closeReason !is CancelledBySystemReason
            }
    }

    override fun subscribe(): CompositeDisposable = CompositeDisposable().apply {
        //region Position toasts
        add(
            PortfolioManager
                .positionEvents()
                .filter { isDeletedClosedPosition(it) }
                .map { it.value }
                .debounce(400L, TimeUnit.MILLISECONDS)
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main)
                .subscribe({ toastsManager.addPosition(it) }, { Log.w(TAG, it) })
        )
        //endregion

        //region Marginal updates
        add(
            PortfolioManager.marginalUpdates()
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.main)
                .subscribe({ toastsManager.changeBalance(it) }, { Log.w(TAG, it) })
        )
        //endregion
    }
}
