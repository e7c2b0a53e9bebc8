/*
 * Holds the view-model factory of IsolatedTpslViewHelperViewModel and small Provider wrappers
 * around the services that editor uses. The factory reads useCaseProvider on each create call, so
 * it needs that field set first.
 */
package com.quavenor.tpsl.isolated.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import le.CoreDependencies
import javax.inject.Provider
import keyboardinput.KeyboardInputUseCase
import tpslapi.TpslServices

/** The component of the position-details TP/SL editor's helper view model. */
class IsolatedTpslViewHelperComponentImpl : IsolatedTpslViewHelperComponent {

    /**
     * Must be assigned before the factory creates a view model, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var useCaseProvider: Provider<TpslApplyingUseCase>

    @Suppress("UNCHECKED_CAST")
    override val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // modelClass is not checked: every request gets a new helper view model with a fresh
        // KeyboardInputUseCase.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            IsolatedTpslViewHelperViewModel(KeyboardInputUseCase(), useCaseProvider.get()) as T
    }

    class TpslDependenciesGetter(private val services: TpslServices) : Provider<TpslServices> {
        override fun get(): TpslServices = services
    }

    class CoreApiGetter(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    /** Sends levels to the server. */
    class CoreApiSourceGetter(private val core: CoreDependencies) : Provider<tpsl.TpslExecutor> {
        /**
         * Reads the current TpslServices rather than core, and builds a new executor on each get.
         */
        override fun get(): tpsl.TpslExecutor = TpslServices.current().let { tpsl.TpslExecutorImpl(it.changeLimit, it.portfolioManager) }
    }

    /** The assets (for order quantities). */
    class CoreApiFormatGetter(private val core: CoreDependencies) : Provider<assets.AssetManager> {
        /**
         * As in the getters on either side, the core argument is not read.
         */
        override fun get(): assets.AssetManager = TpslServices.current().assetManager
    }

    /** The quotes (for the buy price of a new deal). */
    class CoreApiConfigGetter(private val core: CoreDependencies) : Provider<com.quavenor.asset.manager.QuotesManager> {
        override fun get(): com.quavenor.asset.manager.QuotesManager = TpslServices.current().quotesManager
    }

    class FeatureApiGetter(private val features: Any) : Provider<Any> {
        override fun get(): Any = features
    }
}
