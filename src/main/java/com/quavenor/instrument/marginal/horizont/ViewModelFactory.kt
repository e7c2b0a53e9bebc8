/*
 * Builds a HorizontMarginViewModel from the dependencies held by a MarginalDelegateModule and
 * stores the new instance back in the module's marginViewModel. The requested modelClass is never
 * consulted, so this factory only fits requests for HorizontMarginViewModel, as
 * HorizontMarginViewModel.get makes.
 */
package com.quavenor.instrument.marginal.horizont

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.instrument.marginal.BuyMarginalUseCase
import com.quavenor.instrument.marginal.horizont.di.MarginalDelegateModule
import com.quavenor.instrument.pending.PendingInstrumentUseCase
import com.quavenor.instrument.quantitytools.QuantityTools
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl
import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.margin.format.MarginFormat
import margindata.DataStore
import margindata.Navigations
import tpsl.TpslState
import java.util.UUID

class ViewModelFactory(private val module: MarginalDelegateModule) :
    ViewModelProvider.Factory {

    /**
     * The unchecked cast is not verified here because of type erasure, so a request for another
     * ViewModel class fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val pendingValueUseCase: PendingInstrumentUseCase = module.pendingInstrumentUseCase
        val instrumentsProvider: InstrumentsProvider = module.instrumentsProvider
        val asset: MarginAsset = module.asset
        val instrumentId: UUID = module.instrumentId
        val repo: DataStore = module.store
        val format: MarginFormat = module.marginFormat
        val buyUseCase: BuyMarginalUseCase = module.buyMarginalUseCase
        val navigations: Navigations = module.swapRepository
        val quantityRepo: QuantityTools = module.quantityTools
        val quantityUseCase: QuantityPanelValueUseCaseImpl = module.quantityPanelValue
        val expirationUseCase: TpslState = module.tpslState

        // Arguments are positional and must match the constructor's order. pendingValueUseCase and
        // instrumentsProvider are read first but passed last. marginViewModel is assigned only
        // after the constructor, and so its use-case start calls, has finished, and only when the
        // provider actually invokes this factory.
        return HorizontMarginViewModel(
            asset,
            instrumentId,
            repo,
            format,
            buyUseCase,
            navigations,
            quantityRepo,
            quantityUseCase,
            expirationUseCase,
            pendingValueUseCase,
            instrumentsProvider
        ).also { viewModel ->
            module.marginViewModel = viewModel
        } as T
    }
}
