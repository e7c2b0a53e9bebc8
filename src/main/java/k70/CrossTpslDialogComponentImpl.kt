/*
 * A hand-built component for the cross-margin TP/SL dialog. Its lateinit Provider fields must be
 * assigned before crossTpslViewModel or crossDialogViewModel is read. Each of those reads wraps
 * the field's current provider in a new viewmodels.Provider. Most nested providers look up
 * TpslServices.current() afresh on every get, while TradingProvider and QuotesProvider return what
 * they were constructed with. CoroutineScopeFactory gives each caller a new main-thread scope, and
 * CrossTpslInputAssistedFactory forwards a switcher type to CrossTpslInputFactory.
 */
package k70

import assets.AssetManager
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.cross.di.CrossTpslDialogComponent
import com.quavenor.tpsl.cross.usecase.CalculatorUseCase
import com.quavenor.tpsl.cross.vm.CrossDialogViewModel
import com.quavenor.tpsl.cross.vm.CrossSwitcherState
import com.quavenor.tpsl.cross.vm.CrossTpslInputFactory
import com.quavenor.tpsl.cross.vm.CrossTpslViewModel
import com.quavenor.tpsl.isolated.TpslNavigation
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import le.CoreDependencies
import errors.ErrorMessageProvider
import instruments.MarginInstrumentRepository
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import textinput.TextInputUseCase
import tpslapi.TpslServices
import usecase.ApplyTpslUseCase
import com.quavenor.core.data.mediators.BalanceMediator as Balances

/**
 * The graph of the cross-margin TP/SL dialog, as CrossTpslDialogComponent.create builds it by hand.
 * The services come from the app's [TpslServices].
 */
internal class CrossTpslDialogComponentImpl : CrossTpslDialogComponent {

    /**
     * Reading any of these fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tpslStateProvider: Provider<TextInputUseCase>
    lateinit var paramsProvider: Provider<TpslParams>
    lateinit var settingsProvider: Provider<TpslNavigation>
    lateinit var assetsProvider: Provider<AssetManager>
    lateinit var instrumentsProvider: Provider<MarginInstrumentRepository>
    lateinit var assetUseCaseProvider: Provider<AssetManager>
    lateinit var priceConverterProvider: Provider<CalculatorUseCase>
    lateinit var pnlConverterProvider: Provider<CalculatorUseCase>
    lateinit var accountProvider: Provider<Balances>
    lateinit var pipsUseCaseProvider: Provider<CalculatorUseCase>
    lateinit var pipsConverterProvider: Provider<CalculatorUseCase>
    lateinit var pointsConverterProvider: Provider<CalculatorUseCase>
    lateinit var convertersProvider: Provider<CalculatorUseCase>
    lateinit var coroutineScopeProvider: Provider<CoroutineScope>
    lateinit var analyticsTrackerProvider: Provider<ApplyTpslUseCase>
    lateinit var crossTpslViewModelProvider: Provider<CrossTpslViewModel>
    lateinit var crossDialogViewModelProvider: Provider<CrossDialogViewModel>

    /**
     * This is a getter, not a stored value: each read builds a new wrapper around whatever
     * provider is in the field at that moment.
     */
    override val crossTpslViewModel: viewmodels.Provider<CrossTpslViewModel> get() = viewmodels.Provider(crossTpslViewModelProvider)
    override val crossDialogViewModel: viewmodels.Provider<CrossDialogViewModel> get() = viewmodels.Provider(crossDialogViewModelProvider)

    /**
     * Reads TpslServices.current() on each get, so a change of the current services shows up on
     * the next call.
     */
    class AssetsProvider(private val core: CoreDependencies) : Provider<AssetManager> {
        override fun get(): AssetManager = TpslServices.current().assetManager
    }

    class InstrumentsProvider(private val core: CoreDependencies) : Provider<MarginInstrumentRepository> {
        override fun get(): MarginInstrumentRepository = TpslServices.current().instruments
    }

    /** The account's balances. */
    class AccountProvider(private val core: CoreDependencies) : Provider<Balances> {
        override fun get(): Balances = TpslServices.current().balanceMediator
    }

    /** The texts of errors. */
    class FormatterProvider(private val core: CoreDependencies) : Provider<ErrorMessageProvider> {
        override fun get(): ErrorMessageProvider = TpslServices.current().errorMessages
    }

    /** Applies the dialog's levels to its deal. */
    class AnalyticsProvider(private val core: CoreDependencies) : Provider<ApplyTpslUseCase> {
        /**
         * Builds a new TpslUseCaseFactory on each get. Its three lambdas capture the one services
         * snapshot taken here, and the executor lambda makes a TpslExecutorImpl from
         * services.changeLimit and services.portfolioManager.
         */
        override fun get(): ApplyTpslUseCase = TpslServices.current().let { services ->
            tpslfactory.TpslUseCaseFactory(
                { tpsl.TpslExecutorImpl(services.changeLimit, services.portfolioManager) },
                { services.assetManager },
                { services.quotesManager }
            ).get()
        }
    }

    /** The portfolio the dialog's params follow. */
    class TradingProvider(private val services: TpslServices) : Provider<com.quavenor.portfolio.PortfolioManager> {
        /**
         * Returns the portfolio manager of the services given at construction, not of
         * TpslServices.current().
         */
        override fun get(): com.quavenor.portfolio.PortfolioManager = services.portfolioManager
    }

    class QuotesProvider(private val quotes: QuotesManager) : Provider<QuotesManager> {
        /**
         * Returns the same manager it was made with on every call.
         */
        override fun get(): QuotesManager = quotes
    }
}

/** What the dialog's side states are configured from (nothing beyond their bindings). */
class CrossTpslModule

/** The scope of the dialog's states: the main thread, children failing on their own. */
class CoroutineScopeFactory : Provider<CoroutineScope> {
    /**
     * Each get makes a new scope with its own SupervisorJob, so one child's failure does not
     * cancel its siblings. Main.immediate runs work at once when already on the main thread
     * instead of posting it. This factory never cancels the scopes it makes.
     */
    override fun get(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
}

/** Makes the state of one side of the dialog. */
class CrossTpslInputAssistedFactory(private val factory: CrossTpslInputFactory) {
    /**
     * Each call forwards the switcher type unchanged to the wrapped CrossTpslInputFactory.
     */
    fun create(switcherType: SwitcherType): CrossSwitcherState = factory.create(switcherType)
}
