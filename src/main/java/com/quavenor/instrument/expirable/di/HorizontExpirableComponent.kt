/*
 * Builds the view model factory for one horizontal expirable-option panel. `create` resolves the
 * app's instrument repository, amount calculator, quotes manager and navigation targets once, from
 * the delegate's host fragment, which must be attached. The anonymous factory closes over them and
 * builds an `ExpirableViewModel` for the given asset. That model gets the instrument stream
 * restricted to binary, blitz and digital/FX options, and the currency of the selected balance,
 * repeated only when it changes. The confirmation view model and the navigation widget are passed
 * as lambdas, so each is built only when the view model calls them.
 */
package com.quavenor.instrument.expirable.di

import amountcalculator.AmountCalculatorComponentHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.toAvailableBalance
import kotlinx.coroutines.reactive.awaitFirstOrNull
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instrument.binary.domain.usecase.OptionsOneClickSettings
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instrument.expirable.ExpirableViewModel
import com.quavenor.instruments.BlitzOption
import com.quavenor.instruments.DigitalOrFxOption
import com.quavenor.instruments.binary.BinaryOption
import com.quavenor.instrument.expirable.horizont.HorizontalExpirableDelegate
import app.component
import com.quavenor.instrument.binary.presentation.confirmation.vm.BinaryInstrumentConfirmationViewModelImpl
import com.quavenor.instrument.binary.presentation.navigation.BinaryInstrumentNavigationWidgetUseCase
import com.quavenor.popups_impl.PopupManagerImpl
import navigator.Navigator2
import instrumentscomponent.InstrumentsComponentHolder
import quotes.BusQuotesManager
import ss.ExpirableFormatter
import java.util.UUID

/** The graph of one horizontal expirable-option panel: its view model for an asset and instrument. */
class HorizontExpirableComponent private constructor(private val factory: ViewModelProvider.Factory) {

    /**
     * Returns the one factory made in `create`, so every view model it builds shares the
     * repositories resolved there.
     */
    fun viewModelFactory(): ViewModelProvider.Factory = factory

    companion object {
        fun create(delegate: HorizontalExpirableDelegate, asset: Asset, instrumentId: UUID): HorizontExpirableComponent {
            // `requireContext` throws while the host fragment is detached, so `create` must run
            // only after it is attached.
            val app = ApplicationProvider[delegate.host.requireContext()]
            val instruments = InstrumentsComponentHolder.get(app).instrumentRepository()
            val calculator = AmountCalculatorComponentHolder.get(app)
            val amounts = calculator.amountValueUseCase()
            val quotes = app.component<QuotesManager> { BusQuotesManager() }
            // The targets keep the application context, not the fragment's, so the toasts they
            // show do not hold on to the host activity.
            val targets = PanelNavigationTargets(delegate.host.requireContext().applicationContext)
            return HorizontExpirableComponent(object : ViewModelProvider.Factory {
                // The factory ignores `modelClass` and always builds an `ExpirableViewModel`. A
                // request for any other class fails with a `ClassCastException` where the result
                // is used.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = ExpirableViewModel(
                    asset = asset,
                    // the selected tab's option: the trade room rebinds no panel whose delegate stays (the
                    // first subscribe's model is kept), so the panel follows the tab as the buy does
                    instruments = instruments.observeAllInstruments().filter { it is BinaryOption || it is BlitzOption || it is DigitalOrFxOption },
                    amounts = amounts,
                    currencies = BalanceMediator.observeSelectedBalance().map { it.currency }.distinctUntilChanged(),
                    buyHelper = BuyHelper,
                    confirmation = { scope, buy, navigation, delegateState ->
                        BinaryInstrumentConfirmationViewModelImpl(
                            scope, quotes, ExpirableFormatter(), BalanceMediator, amounts, OptionsOneClickSettings(), buy,
                            navigation, calculator.lastValueRepository(), delegateState, instruments
                        )
                    },
                    navigationWidget = { delegateState ->
                        BinaryInstrumentNavigationWidgetUseCase(PopupManagerImpl, targets, Navigator2(), targets, delegateState)
                    },
                    saveLastAmount = { amount ->
                        BalanceMediator.observeBalance().toAvailableBalance().awaitFirstOrNull()?.balance?.let {
                            // This runs only if the available-balance stream emits. If it
                            // completes empty, `awaitFirstOrNull` gives null and the amount is not
                            // saved; otherwise it is stored under that balance's id.
                            calculator.lastValueRepository().save(amount, it.id)
                        }
                    },
                ) as T
            })
        }
    }
}
