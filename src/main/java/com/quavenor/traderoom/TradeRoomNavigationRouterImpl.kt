/*
 * Implements the trade room router by building route, screen and dialog action objects, most of
 * which take this router as an argument. Deposit-or-register navigation is handed to the common
 * router. Popups are shown through the popup manager and observed once on a fragment's view
 * lifecycle.
 */
package com.quavenor.traderoom

import com.quavenor.popups_api.PopupManager
import navigation.PaymentRouteAction
import navigation.TradeRoomHeaderAction

import destinations.TradeRoomDestinationAction

import screens.AccountScreenAction
import screens.InstrumentChangesScreenAction
import screens.RegulatorStatusScreenAction

import dialogs.ProTraderDialogAction

import routes.BannerRouteAction
import routes.LeverageScreenAction

import verification.VerificationRouteAction


import traderoomrouter.CommissionsScreenAction
import traderoomrouter.DialogScreenAction
import traderoomrouter.PositionRouteAction
import traderoomrouter.TitleMessageAction
import traderoomrouter.TradeRoomNavigationRouter

import routers.CommonRouter

import fragments.BaseFragment

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.regulators.response.StatusType
import com.quavenor.core.rx.toLiveData
import com.quavenor.hor.Account
import com.quavenor.popups_api.IPopup
import com.quavenor.protrader.dialog.ProTraderDialogType

internal class TradeRoomNavigationRouterImpl(
    val popupManager: PopupManager,
    val commonRouter: CommonRouter
) : TradeRoomNavigationRouter {

    override fun createTradeRoomDestination(): TradeRoomDestinationAction =
        TradeRoomDestinationAction(this, 11)

    override fun createLeverageScreen() =
        LeverageScreenAction(this, 8)

    override fun createPositionRoute(type: Int) =
        PositionRouteAction(this, type)

    override fun createVerificationRoute() =
        VerificationRouteAction(this, 3)

    override fun createPaymentRoute() = PaymentRouteAction(this, 9)

    override fun createDialogScreen(dialogType: String) =
        DialogScreenAction(0, this, dialogType)

    override fun createCommissionsScreen(instrumentType: InstrumentType, filteredCommissions: List<*>) =
        CommissionsScreenAction(this, instrumentType, filteredCommissions)

    override fun createProTraderDialog(type: ProTraderDialogType) =
        ProTraderDialogAction(2, type, this)

    override fun createAccountScreen(account: Account) =
        AccountScreenAction(this, 9)

    override fun createInstrumentChangesScreen(instrumentType: InstrumentType, changes: List<*>) =
        InstrumentChangesScreenAction(this, instrumentType, changes, 1)

    override fun createRegulatorStatusScreen(statusType: StatusType) =
        RegulatorStatusScreenAction(1, this, statusType)

    /**
     * Returns a bound reference, so each call of the returned function runs openDepositOrRegister
     * on this same commonRouter.
     */
    override fun depositOrRegisterAction(): (BaseFragment) -> Unit =
        commonRouter::openDepositOrRegister

    override fun createBannerRoute() = BannerRouteAction(this, 11)

    override fun createTradeRoomHeader() = TradeRoomHeaderAction(this, 5)

    /**
     * Unlike the other factories, this action is not given the router.
     */
    override fun createTitleMessage(@StringRes message: Int) =
        TitleMessageAction(message, 0)

    /**
     * Observes the popup manager's stream for [popup] on the fragment's view lifecycle until its first value.
     */
    fun observePopupLiveData(fragment: BaseFragment, popup: IPopup) {
        // The stream from show is turned into LiveData and observed with the view lifecycle owner,
        // so observation also stops when the fragment's view is destroyed.
        val liveData = toLiveData(popupManager.show(popup))
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        liveData.observe(viewLifecycleOwner, RemoveObserversOnChange(liveData, viewLifecycleOwner))
    }

    private class RemoveObserversOnChange<T>(
        private val liveData: LiveData<*>,
        private val owner: LifecycleOwner
    ) : Observer<T> {
        /**
         * Ignores the value; removeObservers(owner) detaches every observer that owner holds on
         * this LiveData, this one included, so the first emission ends observation.
         */
        override fun onChanged(value: T) {
            liveData.removeObservers(owner)
        }
    }
}
