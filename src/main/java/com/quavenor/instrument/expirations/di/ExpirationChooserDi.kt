package com.quavenor.instrument.expirations.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.expirations.digital.DigitalExpirationChooserViewModel
import com.quavenor.instrument.expirations.digital.Model
import com.quavenor.instruments.InstrumentRepository2
import expiration.ExpirationAnalytics
import instrumentscomponent.InstrumentsComponentHolder
import javax.inject.Provider

/**
 * The digital/FX expiration chooser's graph (the view's shared component): the factory of its
 * view model over the app's instrument repository, quotes and balances, the chooser's analytics,
 * and which strike mode handler the view uses.
 */
class ExpirationChooserDi private constructor(
    val viewModelFactory: Provider<ViewModelProvider.Factory>,
    val strikeModeHandlerFactory: Provider<StrikeModeHandlerFactory>,
    val analytics: Provider<ExpirationAnalytics>
) {

    /** Picks the strike mode handler: the extended one while [featureFlag] is on. */
    class StrikeModeHandlerFactory(val featureFlag: FeatureFlag)

    /** A server feature, read when asked. */
    class FeatureFlag(private val name: String) {
        val isEnabled: Boolean
            get() = CoreServices.features().isEnabled(name)
    }

    companion object {
        /** The feature that turns on the extended strike mode view. */
        const val STRIKE_MODE_FEATURE = "digital-strike-selection-mode"

        /** The graph of chooser [chooserId] for options of [type], over [host]'s app. */
        fun create(chooserId: Int, host: IQFragment, type: InstrumentType): ExpirationChooserDi {
            val instruments = InstrumentsComponentHolder.get(ApplicationProvider[host.requireContext()]).instrumentRepository()
            val analytics = ExpirationAnalytics(CoreServices.analytics(), type)
            val factory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = DigitalExpirationChooserViewModel(
                    Model(QuotesManager.Impl, InstrumentRepository2(instruments), instruments, BalanceMediator.Impl),
                    analytics
                ) as T
            }
            val handlers = StrikeModeHandlerFactory(FeatureFlag(STRIKE_MODE_FEATURE))
            return ExpirationChooserDi({ factory }, { handlers }, { analytics })
        }
    }
}
