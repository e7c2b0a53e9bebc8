/*
 * Creates QuantityKeyboardViewModel instances for ViewModelProvider. It resolves the app component
 * from the fragment's host context, builds the calculator, and layers the value and buttons use
 * cases on it. It then picks a resources object by instrument type. modelClass is ignored: the
 * result is always a QuantityKeyboardViewModel cast to T.
 */
package com.quavenor.instrument.quantitytools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.ApplicationProvider

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.quantitytools.panel.QuantityPanelValueUseCaseImpl

import le.AppContextFactory

import extensions.hostContext

import java.util.UUID

import quantityformats.CfdQuantityResources
import quantityformats.DefaultQuantityResources
import quantityformats.ForexQuantityResources

import quantitypanel.QuantityButtonsUseCase

internal class QuantityViewModelFactory(
    val fragment: IQFragment,
    val asset: MarginAsset,
    val instrumentId: UUID
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val context = ApplicationProvider.fromContext(fragment.hostContext())

        // This single repo is passed to the value use case, the buttons use case and the view
        // model, so all of them share one calculator state.
        val repo = AppContextFactory.fromComponent(context).leverageSource().let {
            CalculatorUseCase(asset, instrumentId, it)
        }

        val valueUseCase = QuantityPanelValueUseCaseImpl(repo)
        val generalRepo = AppContextFactory.fromComponent(context).generalRepository()
        val formatter = QuantityButtonsUseCase(repo, valueUseCase)

        // Forex maps to forex resources, and CFD and crypto share the CFD resources. Any other
        // type falls back to the default.
        val valueResource = when (asset.instrumentType) {
            InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexQuantityResources
            InstrumentType.MARGIN_CFD_INSTRUMENT,
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdQuantityResources
            else -> DefaultQuantityResources
        }

        @Suppress("UNCHECKED_CAST")
        return QuantityKeyboardViewModel(asset, generalRepo, valueUseCase, formatter, repo, valueResource) as T
    }
}
