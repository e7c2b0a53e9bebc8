/*
 * Turns the binary-instrument widget's navigation, popup and deposit requests into fragment
 * actions, and keeps its delegate state. Most actions hand navigation.navigate a block that takes
 * an IQFragment and works through commonRouter, popupManager or the fragment itself, instead of
 * touching a fragment when called. navigationCommands exposes navigation.events, a LiveData of
 * such blocks, to the observing screen. resetDelegateState and setDelegateSelected skip navigation
 * and write straight into delegateStateInteractor.state.
 */
package com.quavenor.instrument.binary.presentation.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope

import com.quavenor.core.Router
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.binary.presentation.delegate.vm.BinaryInstrumentDelegateState
import com.quavenor.popups_api.LowBalancePopup

import com.quavenor.popups_api.PopupManager
import navigation.LifecycleTracker

import traderoom.BenefitItem

import tradingpopups.TradingPopups
import delegatestate.DelegateStateControl
import tradingnavigation.TradingNavigation
import deposit.DepositNavigation

import navigator.Navigator2

import interactor.DelegateStateInteractor

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class BinaryInstrumentNavigationWidgetUseCase(
    private val popupManager: PopupManager,
    private val commonRouter: Router,
    private val navigation: Navigator2,
    private val traderoomNotifications: BenefitItem,
    private val delegateStateInteractor: DelegateStateInteractor,
) : DelegateStateControl,
    TradingPopups,
    TradingNavigation,
    DepositNavigation,
    LifecycleTracker {

    override fun showPendingOrders() {
        navigation.navigate { fragment ->
            val key = Router.Target.Popup.Feature.OPTION_PENDING_ORDERS
            // Opens the popup only when the fragment's child fragment manager holds nothing under
            // this key, so a call made while a fragment with that tag is attached opens nothing.
            if (fragment.childFragmentManager.findFragmentByTag(key) == null) {
                commonRouter.openPopup(fragment.requireContext(), Router.Target.Popup.Feature(key))
            }
        }
    }

    override fun openInstrumentDetails(instrumentType: InstrumentType) {
        navigation.navigate {
            commonRouter.openInstrumentDetails(it.requireContext(), instrumentType)
        }
    }

    override fun openDepositPage() {
        navigation.navigate { fragment ->
            fragment.showDepositFragmentForTrading()
        }
    }

    override fun showMinAmountPopup(formattedMinAmount: String) {
        navigation.navigate { fragment ->
            traderoomNotifications.showTradeMinAmountPopup(formattedMinAmount)
        }
    }

    /**
     * Shows the deposit fragment unless a live one is already there. If no fragment has the
     * deposit tag, or the one found is not an IQFragment, or it is being removed, the deposit
     * fragment is shown with forceReplace. An IQFragment that is not removing is left as it is,
     * and the block just returns Unit.
     */
    override fun openDepositScreen(source: DepositOpenedSource) {
        navigation.navigate {
            val deposit = it.findFragmentByTag(Navigator.DEPOSIT)
            if (deposit == null) {
                it.showDepositFragment(source, forceReplace = true)
            } else if (deposit !is IQFragment || deposit.isRemoving) {
                it.showDepositFragment(source, forceReplace = true)
            } else {
                Unit
            }
        }
    }

    override fun openTradingPopup() {
        navigation.navigate { fragment ->
            commonRouter.openTradingPopup(fragment.requireContext())
        }
    }

    override fun showLowBalancePopup() {
        navigation.navigate { fragment ->
            // The popup manager suspends, so the popup is shown from the fragment's lifecycle scope
            fragment.lifecycleScope.launch {
                // await suspends the coroutine until the Rx source returned by show finishes.
                // Since the coroutine runs in lifecycleScope, it is cancelled if the fragment's
                // lifecycle is destroyed first.
                popupManager.show(LowBalancePopup).await()
            }
        }
    }

    override fun resetDelegateState() {
        // Assigning value replaces any earlier state, so the latest reset or selection is what the
        // interactor holds; no fragment is involved.
        delegateStateInteractor.state.value = BinaryInstrumentDelegateState.Reset
    }

    override fun setDelegateSelected(selected: Boolean) {
        delegateStateInteractor.state.value = BinaryInstrumentDelegateState.Selected(selected)
    }

    override fun openTradingSettings() {
        navigation.navigate {
            commonRouter.openTradingSettings(it.requireContext())
        }
    }

    /**
     * A custom getter, so each read fetches navigation.events through getNavigationEvents rather
     * than keeping a stored value.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = getNavigationEvents()

    fun getNavigationEvents(): LiveData<(IQFragment) -> Unit> =
        navigation.events
}
