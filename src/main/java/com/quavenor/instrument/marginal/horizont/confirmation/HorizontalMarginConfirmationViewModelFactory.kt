/*
 * Creates the confirmation view model from a MarginalDelegateModule. Each create call builds a new
 * TP/SL panel use case and a new swap use case, and takes the remaining dependencies straight from
 * the module. The factory's isBuy flag is passed on as the view model's isCall.
 */
package com.quavenor.instrument.marginal.horizont.confirmation

import marginconfirmation.ConfirmationNavigations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quavenor.instrument.marginal.horizont.di.MarginalDelegateModule
import com.quavenor.instrument.marginal.horizont.tpsl.MarginTpslPanelUseCaseImpl
import com.quavenor.swap.schedule.SwapScheduleViewModel

class HorizontalMarginConfirmationViewModelFactory(
    private val module: MarginalDelegateModule,
    private val isBuy: Boolean,
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted. The result is always a HorizontalMarginConfirmationViewModel
     * cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val tpslUseCase = MarginTpslPanelUseCaseImpl(
            isBuy,
            module.asset,
            module.navigator2,
            module.pendingStrategy,
            module.pendingOrderUseCase,
            module.quantityTools,
            module.navigations,
        )
        // marginViewModel is lateinit in the module, so create throws if it is called before that
        // property is assigned.
        val marginViewModel = module.marginViewModel
        // The swap schedule view model is taken from the module's fragment store, so it is scoped
        // to that fragment.
        val expirationTradeActionUseCase = MarginConfirmationSwapUseCaseImpl(
            module.asset,
            isBuy,
            module.navigator2,
            module.quantityTools,
            SwapScheduleViewModel.get(module.fragment),
            module.navigations,
            module.instrumentsProvider,
        )

        // A new ConfirmationNavigations is built over module.navigator here. It is a separate
        // object from module.navigations, which wraps the same router.
        @Suppress("UNCHECKED_CAST") return HorizontalMarginConfirmationViewModel(
            isCall = isBuy,
            buyMarginalUseCase = module.buyMarginalUseCase,
            navigations = ConfirmationNavigations(module.navigator),
            tpslPanelUseCase = tpslUseCase,
            pendingUseCase = module.pendingInstrumentUseCase,
            marginViewModel = marginViewModel,
            swapUseCase = expirationTradeActionUseCase,
        ) as T
    }
}
