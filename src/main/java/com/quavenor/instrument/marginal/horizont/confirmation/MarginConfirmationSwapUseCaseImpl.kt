package com.quavenor.instrument.marginal.horizont.confirmation

import com.quavenor.core.Navigator
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.swap.schedule.SwapScheduleViewModel
import marginconfirmation.ConfirmationNavigations

/**
 * The overnight fee (swap) of a new margin deal on [asset] in its confirmation: the deal's side,
 * quantity and leverage, the asset's fee schedule ([swapViewModel]) and the screens it opens.
 */
class MarginConfirmationSwapUseCaseImpl(
    val asset: MarginAsset,
    val isBuy: Boolean,
    val navigator: Navigator,
    val quantityTools: QuantityTools,
    val swapViewModel: SwapScheduleViewModel,
    val navigations: ConfirmationNavigations,
    val instrumentsProvider: InstrumentsProvider,
)
