package tpsldi

import assets.AssetManager
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.common.usecases.FetchMarkupQuotesUseCase
import com.quavenor.tpsl.isolated.SharedState
import com.quavenor.tpsl.isolated.di.IsolatedTpslDialogComponent
import com.quavenor.tpsl.isolated.vm.IsolatedTpslDialogViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslDialogViewModelFactory
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModelFactory
import le.CoreDependencies
import errors.ErrorMessageProvider
import io.reactivex.Flowable
import java.math.BigDecimal
import javax.inject.Provider
import kpo.KpoAnalytics
import tpsl.TpslExecutor
import tpsl.TpslExecutorImpl
import tpslapi.TpslServices
import tpslsignal.SignalCombiner
import viewmodels.Provider as ViewModelFactoryProvider
import com.quavenor.core.data.mediators.BalanceMediator as Balances

/**
 * The graph of the isolated-margin TP/SL dialog, as IsolatedTpslDialogComponent.create builds it
 * by hand. The services come from the app's [TpslServices] (the core dependencies carry none of
 * them yet, so the bindings made from them read the running app's set).
 */
class IsolatedTpslDialogComponentImpl : IsolatedTpslDialogComponent {

    lateinit var balanceProvider: Provider<Balances>
    lateinit var balanceMediator: Provider<Balances>
    lateinit var coreDataProvider: Provider<PortfolioManager>
    lateinit var positionsProvider: Provider<com.quavenor.tpsl.hor.PositionsProvider>
    lateinit var sharedState: Provider<SharedState>
    lateinit var signalCombiner: SignalCombiner
    lateinit var viewModelFactory: IsolatedTpslViewModelFactory
    lateinit var dialogViewModelFactory: IsolatedTpslDialogViewModelFactory

    override val viewModelProvider: ViewModelFactoryProvider<IsolatedTpslViewModel> get() = ViewModelFactoryProvider(viewModelFactory)

    override val dialogViewModelProvider: ViewModelFactoryProvider<IsolatedTpslDialogViewModel> get() = ViewModelFactoryProvider(dialogViewModelFactory)

    class AssetsProvider(private val services: TpslServices) : Provider<AssetManager> {
        override fun get(): AssetManager = services.assetManager
    }

    class BalanceProvider(private val services: TpslServices) : Provider<Balances> {
        override fun get(): Balances = services.balanceMediator
    }

    /** The portfolio. */
    class CoreDataProvider(private val core: CoreDependencies) : Provider<PortfolioManager> {
        override fun get(): PortfolioManager = TpslServices.current().portfolioManager
    }

    class PositionsProvider(private val positions: com.quavenor.tpsl.hor.PositionsProvider) :
        Provider<com.quavenor.tpsl.hor.PositionsProvider> {
        override fun get(): com.quavenor.tpsl.hor.PositionsProvider = positions
    }

    /** The services the view model's range and quotes come from. */
    class QuotesProvider(private val services: TpslServices) : Provider<TpslServices> {
        override fun get(): TpslServices = services
    }

    /** The texts of errors. */
    class ViewHelperCoreProvider(private val core: CoreDependencies) : Provider<ErrorMessageProvider> {
        override fun get(): ErrorMessageProvider = ErrorMessageProvider.create(CoreServices.appContext())
    }

    /** The analytics of the keep-open switch. */
    class SignalSourceProvider(private val core: CoreDependencies) : Provider<KpoAnalytics> {
        override fun get(): KpoAnalytics = TpslServices.current().kpoAnalytics
    }

    /** The stop-out level the keep-open switch compares the stop loss with. */
    class SignalConfigProvider(private val core: CoreDependencies) : Provider<Flowable<BigDecimal>> {
        override fun get(): Flowable<BigDecimal> = TpslServices.current().stopOutLevel
    }

    /** The asset and quotes of the dialog's deal. */
    class QuotesStreamProvider(private val services: TpslServices) : Provider<FetchMarkupQuotesUseCase> {
        val quotesManager: Provider<QuotesManager> = Provider { services.quotesManager }
        override fun get(): FetchMarkupQuotesUseCase = FetchMarkupQuotesUseCase(services.assetManager, services.quotesManager)
    }

    /** The balance currency the dialog shows amounts in. */
    class TabsContentProvider(private val core: CoreDependencies) : Provider<Balances> {
        override fun get(): Balances = TpslServices.current().balanceMediator
    }

    /** Sends levels to the server. */
    class QuoteSourceProvider(private val core: CoreDependencies) : Provider<TpslExecutor> {
        override fun get(): TpslExecutor = TpslServices.current().let { TpslExecutorImpl(it.changeLimit, it.portfolioManager) }
    }

    /** The assets (for order quantities). */
    class QuoteSettingsProvider(private val core: CoreDependencies) : Provider<AssetManager> {
        override fun get(): AssetManager = TpslServices.current().assetManager
    }
}
