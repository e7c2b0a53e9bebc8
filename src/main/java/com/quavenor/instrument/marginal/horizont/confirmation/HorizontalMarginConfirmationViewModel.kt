/*
 * View model for the margin trade confirmation screen. It builds three MediatorLiveData streams
 * from the pending-order live data and the margin view model's prices. It also re-exposes
 * quantity, title and swap-state live data from that margin view model and picks its icons from
 * isCall. The TpslPanelUseCase members are delegated to the injected panel use case, and init
 * binds that panel. Instances are obtained through the companion get, which creates them with the
 * matching factory.
 */
package com.quavenor.instrument.marginal.horizont.confirmation

import livedata.SharedLiveDataDefaults

import viewmodel.BaseViewModel

import marginconfirmation.ConfirmationNavigations
import marginconfirmation.HintFormatter
import marginconfirmation.HintUpdater
import marginconfirmation.LeverageUpdater
import marginconfirmation.SwapUpdater
import marginconfirmation.TradingResources

import pendingorder.PendingUseCase

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.marginal.BuyMarginalUseCase
import com.quavenor.instrument.marginal.horizont.HorizontMarginViewModel
import com.quavenor.instrument.marginal.horizont.di.MarginalDelegateModule
import com.quavenor.instrument.marginal.horizont.tpsl.MarginTpslPanelUseCaseImpl
import com.quavenor.instrument.marginal.horizont.tpsl.TpslPanelUseCase

import livedata.LiveEvent
import livedata.ResourceLiveData

/**
 * The `by tpslPanelUseCase` clause forwards every TpslPanelUseCase member to that same instance.
 * pendingUseCase and marginViewModel have no val, so they are read only while the properties below
 * are initialized and are not kept as fields.
 */
class HorizontalMarginConfirmationViewModel(
    val isCall: Boolean,
    val buyMarginalUseCase: BuyMarginalUseCase,
    val navigations: ConfirmationNavigations,
    val tpslPanelUseCase: MarginTpslPanelUseCaseImpl,
    pendingUseCase: PendingUseCase,
    marginViewModel: HorizontMarginViewModel,
    val swapUseCase: MarginConfirmationSwapUseCaseImpl,
) : BaseViewModel(), TpslPanelUseCase by tpslPanelUseCase {

    /**
     * The event carries a lambda that takes an IQFragment, rather than a destination value.
     */
    val navigationCommands = LiveEvent<(fragment: IQFragment) -> Unit>()

    /**
     * This stream is fed only by the pending-order live data. LeverageUpdater gets the output live
     * data, a new TradingResources and this view model.
     */
    val pendingMediator = run {
        val resources = TradingResources()
        val updatePending = pendingUseCase.pendingLiveData()
        val live = MediatorLiveData<Any?>()
        val pendingObserver = LeverageUpdater(live, resources, this@HorizontalMarginConfirmationViewModel)
        live.addSource(updatePending, SharedLiveDataDefaults.ObserverAdapter(pendingObserver))
        live
    }
    /**
     * Both icons are fixed at construction, because isCall is a val and the choice is made only
     * here.
     */
    val iconRes: ResourceLiveData<Int> = ResourceLiveData(if (isCall) R.drawable.ic_call else R.drawable.ic_raise)
    val secondaryIconRes: ResourceLiveData<Int> = ResourceLiveData(if (isCall) R.drawable.ic_tick_up else R.drawable.ic_tick_down)

    // Each source's observer also reads the other source's latest value
    val swapMediator = run {
        val updatePrices = marginViewModel.prices
        val updatePending = pendingUseCase.pendingLiveData()
        // Both updaters receive this one MediatorLiveData, so a single value is shared by the
        // prices path and the pending path.
        val live = MediatorLiveData<Any?>()
        val swapObserver = SwapUpdater(live, updatePending, this@HorizontalMarginConfirmationViewModel)
        live.addSource(updatePrices, SharedLiveDataDefaults.ObserverAdapter(swapObserver))
        val hintObserver = HintUpdater(live, updatePrices, this@HorizontalMarginConfirmationViewModel)
        live.addSource(updatePending, SharedLiveDataDefaults.ObserverAdapter(hintObserver))
        live
    }

    /**
     * This String stream has only the prices as its source.
     */
    val hintMediator = run {
        val live = MediatorLiveData<String>()
        val observer = HintFormatter(live, 0)
        live.addSource(marginViewModel.prices, SharedLiveDataDefaults.ObserverAdapter(observer))
        live
    }

    /**
     * These are plain references to the margin view model's live data, so this screen and that
     * view model observe the same objects.
     */
    val quantityValue = marginViewModel.quantityUseCase.quantityValue
    val quantityText = marginViewModel.quantityUseCase.askText
    val quantityHint = marginViewModel.quantityUseCase.spreadText
    val title = marginViewModel.leverageText
    val swapState = marginViewModel.expirationUseCase.state

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * all three mediators exist.
     */
    init {
        bindTpslPanel(tpslPanelUseCase.subscribeToPanel())
    }

    companion object {

        /**
         * ViewModelProvider returns an existing instance from the owner's store when there is one.
         * The factory, and therefore module and isCall, is only used on the first call for that
         * store.
         */
        fun get(o: ViewModelStoreOwner, module: MarginalDelegateModule, isCall: Boolean): HorizontalMarginConfirmationViewModel =
            ViewModelProvider(
                o.viewModelStore,
                HorizontalMarginConfirmationViewModelFactory(module, isCall),
            ).get(HorizontalMarginConfirmationViewModel::class.java)
    }
}
