/*
 * Turns two providers into the Islamic view model's factory. The builder gathers the providers,
 * and build() hands them to the private constructor. getViewModel() then wraps a
 * javax.inject.Provider whose each call constructs a fresh view model from both providers'
 * repositories.
 */
package com.quavenor.instrument.islamic

import instrumentsapi.InstrumentsProvider
import islamicapi.IslamicApiProvider
import viewmodels.Provider

/** [IslamicComponent] as Dagger would generate it: a builder that needs both providers, and the view model over them. */
class DaggerIslamicComponent private constructor(
    private val instruments: InstrumentsProvider,
    private val islamic: IslamicApiProvider
) : IslamicComponent {

    /**
     * The repositories are requested anew on every call of the inner lambda, not once at build
     * time.
     */
    override fun getViewModel(): Provider<IslamicDisableDelegateViewModel> =
        Provider(javax.inject.Provider { IslamicDisableDelegateViewModel(instruments.instrumentRepository(), islamic.islamicRepository()) })

    class Builder internal constructor() {
        private var instruments: InstrumentsProvider? = null
        private var islamic: IslamicApiProvider? = null

        fun instrumentsProvider(provider: InstrumentsProvider) = apply { instruments = provider }

        fun islamicApiProvider(provider: IslamicApiProvider) = apply { islamic = provider }

        // checkNotNull throws IllegalStateException with the given message for an unset provider;
        // a setter called twice keeps its last value.
        fun build(): IslamicComponent = DaggerIslamicComponent(
            checkNotNull(instruments) { "InstrumentsProvider must be set" },
            checkNotNull(islamic) { "IslamicApiProvider must be set" }
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
