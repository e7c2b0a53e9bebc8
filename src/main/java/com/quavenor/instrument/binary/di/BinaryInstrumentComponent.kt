/*
 * Builds the dependency graph for the binary instrument screen by hand and hands it out as an
 * Android ViewModel, so the graph is tied to the lifetime of a ViewModelStore. The composable get
 * finds the application component through the current Context. It then asks a ViewModelProvider
 * for the component, and the nested factory builds it on the first request for that store. The
 * factory gets each feature component from the application component and wraps them in small
 * provider adapters. It assigns everything into a BinaryInstrumentComponentImpl in an order where
 * each factory is built only from providers created earlier, and callers reach the result through
 * the two abstract accessors.
 */
package com.quavenor.instrument.binary.di

import amountdeps.AmountComponentProvider
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import app.ApplicationProvider
import binarydi.BinaryInstrumentComponentImpl
import binarydi.CoroutineScopeFactory
import binarystate.BinaryInstrumentStateFactory
import callputdeps.CallPutComponentProvider
import callputsupport.CallPutSupportComponentProvider
import com.quavenor.core.di.ViewComponent
import com.quavenor.core.features.marginal.MarginalFeatureFactory
import com.quavenor.deposit.dark.cashout.domain.CashoutUseCaseFactory
import com.quavenor.instrument.InstrumentAssetFactory
import com.quavenor.instrument.InstrumentUseCaseFactory
import com.quavenor.instrument.binary.domain.usecase.BinaryNavigationUseCaseFactory
import com.quavenor.instrument.binary.domain.usecase.BinaryTradeUseCaseFactory
import com.quavenor.instrument.binary.presentation.amount.vm.AmountViewModelFactory
import com.quavenor.instrument.binary.presentation.buynew.vm.BuyNewViewModelFactory
import com.quavenor.instrument.binary.presentation.callput.vm.CallPutViewModelFactory
import com.quavenor.instrument.binary.presentation.confirmation.vm.ConfirmationViewModelFactory
import com.quavenor.instrument.binary.presentation.delegate.vm.BinaryInstrumentDelegateViewModelImpl
import com.quavenor.instrument.binary.presentation.delegate.vm.DelegateViewModelFactory
import com.quavenor.instrument.binary.presentation.expiration.vm.ExpirationViewModelFactory
import com.quavenor.instrument.binary.presentation.navigation.BinaryInstrumentNavigationWidgetUseCase
import com.quavenor.instrument.binary.presentation.navigation.NavigationWidgetUseCaseFactory
import com.quavenor.instrument.di.InstrumentPanelComponent
import com.quavenor.instrument.marginal.isolated.IsolatedMarginFactory
import com.quavenor.tradinghistory.closed.ClosedHistoryFactory
import confirmationdeps.ConfirmationDefaults
import coredeps.CoreComponentProvider
import coredeps.CoreSharedComponentProvider
import delegatedeps.DelegateComponentProvider
import expirationdeps.ExpirationComponentProvider
import expirationsource.ExpirationSourceFactory
import inject.Provider
import lifecycleaware.LifecycleAware
import marginaldeps.MarginalComponentProvider
import navigationdeps.NavigationComponentProvider
import scopedproviders.ScopedProviders
import tradingdeps.TradingComponentProvider

/**
 * The class must be a ViewModel subtype, since ViewModelProvider.get below only accepts ViewModel
 * classes, so ViewComponent sits in that hierarchy; the concrete object returned at runtime is
 * always BinaryInstrumentComponentImpl.
 */
abstract class BinaryInstrumentComponent : ViewComponent() {

    /**
     * Returns the navigation widget use case that the navigation, amount, expiration, confirmation
     * and trade factories all receive through navigationWidgetUseCaseProvider.
     */
    abstract fun getNavigationWidgetUseCase(): BinaryInstrumentNavigationWidgetUseCase
    /**
     * Returns a Provider rather than an instance, so the caller decides when the delegate view
     * model is obtained; it comes from the delegate wiring built last in the factory.
     */
    abstract fun getDelegateStateFlow(): Provider<BinaryInstrumentDelegateViewModelImpl>

    companion object {

        // Must run inside composition because it reads LocalContext.current, which only has a
        // value there, so it cannot be called from plain non-composable code.
        @Composable
        fun get(lifecycleAware: LifecycleAware): BinaryInstrumentComponent {
            val context = LocalContext.current
            val appComponent = ApplicationProvider.get(context)

            // ViewModelProvider only calls the factory when the store has no instance under this
            // class's default key; every later call with the same lifecycleAware store returns
            // that first component, so the whole graph below is built once per store.
            val viewModel = ViewModelProvider(
                lifecycleAware.viewModelStore,
                ComponentViewModelFactory(
                    context = context,
                    appComponent = appComponent
                )
            ).get(BinaryInstrumentComponent::class.java)

            return viewModel
        }

        // Holds the Context and AppComponent captured in get; @JvmField exposes them as plain
        // fields instead of getters.
        class ComponentViewModelFactory(
            @JvmField val context: Context,
            @JvmField val appComponent: AppComponent
        ) : ViewModelProvider.Factory {

            /**
             * modelClass is never read: the method always builds a BinaryInstrumentComponentImpl
             * and casts it to T, which matches the only request made, the one from get for
             * BinaryInstrumentComponent.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The instrument panel component is looked up from the Context, while every other
                // feature component below is pulled from appComponent.
                val instrumentPanelComponent = InstrumentPanelComponent.get(context)
                val coreSharedComponent = CoreSharedComponentProvider.get(appComponent)
                val coreComponent = CoreComponentProvider.get(appComponent)
                val marginalComponent = MarginalComponentProvider.get(appComponent)
                val navigationComponent = NavigationComponentProvider.get(appComponent)
                val callPutComponent = CallPutComponentProvider.get(appComponent)
                val delegateComponent = DelegateComponentProvider.get(appComponent)
                val tradingComponent = TradingComponentProvider.get(appComponent)
                val callPutSupportComponent = CallPutSupportComponentProvider.get(appComponent)
                val amountComponent = AmountComponentProvider.get(appComponent)
                val expirationComponent = ExpirationComponentProvider.get(appComponent)

                // The component is built by hand: each provider is wired in dependency order
                val component = BinaryInstrumentComponentImpl()
                // The three navigation adapters are stored on the component first because
                // NavigationWidgetUseCaseFactory just below reads them back from those fields;
                // reordering would pass unset fields.
                component.navigationSourceProvider =
                    BinaryInstrumentComponentImpl.NavigationSourceProvider(navigationComponent)
                component.navigationCoreProvider =
                    BinaryInstrumentComponentImpl.NavigationCoreProvider(coreComponent)
                component.navigationPanelProvider =
                    BinaryInstrumentComponentImpl.NavigationPanelProvider(instrumentPanelComponent)
                // This one state provider is shared by the navigation widget use case, the
                // confirmation view model and the delegate factory, so all three are wired to the
                // same provider object.
                val binaryStateProvider =
                    ScopedProviders.provider(BinaryInstrumentStateFactory.InstanceHolder.INSTANCE)
                component.binaryStateProvider = binaryStateProvider
                component.navigationWidgetUseCaseProvider = ScopedProviders.provider(
                    NavigationWidgetUseCaseFactory(
                        component.navigationSourceProvider,
                        component.navigationCoreProvider,
                        component.navigationPanelProvider,
                        binaryStateProvider,
                        0
                    )
                )
                // Every view-model factory here, for buy-new, amount, call-put, expiration,
                // confirmation and delegate, receives this same coroutine scope provider.
                val coroutineScopeProvider = ScopedProviders.provider(CoroutineScopeFactory())
                component.coroutineScopeProvider = coroutineScopeProvider
                component.coreSharedProvider =
                    BinaryInstrumentComponentImpl.CoreSharedProvider(coreSharedComponent)
                component.delegateSourceProvider =
                    BinaryInstrumentComponentImpl.DelegateSourceProvider(delegateComponent)
                // The trading source adapter is kept in a local and on the component; buy-new,
                // amount, isolated margin, call-put, expiration, confirmation and delegate wiring
                // all take it.
                val tradingSourceProvider = BinaryInstrumentComponentImpl.TradingSourceProvider(tradingComponent)
                component.tradingSourceProvider = tradingSourceProvider
                val buyNewTradingProvider = BinaryInstrumentComponentImpl.BuyNewTradingProvider(tradingComponent)
                // Buy-new depends only on the scope and the two trading adapters, so it can be
                // wired before any amount or core adapters exist.
                component.buyNewViewModelProvider = ScopedProviders.provider(
                    BuyNewViewModelFactory(coroutineScopeProvider, tradingSourceProvider, buyNewTradingProvider, 0)
                )
                // Separate adapters each wrap coreComponent, one per consumer role, so several
                // adapter objects may serve the same core component.
                val amountCoreProvider = BinaryInstrumentComponentImpl.AmountCoreProvider(coreComponent)
                component.amountCoreProvider = amountCoreProvider
                val amountInstrumentProvider = BinaryInstrumentComponentImpl.AmountInstrumentProvider(coreComponent)
                component.amountInstrumentProvider = amountInstrumentProvider
                val activeCoreProvider = BinaryInstrumentComponentImpl.ActiveCoreProvider(coreComponent)
                component.activeCoreProvider = activeCoreProvider
                val amountSourceProvider = BinaryInstrumentComponentImpl.AmountSourceProvider(amountComponent)
                val amountExtraProvider = BinaryInstrumentComponentImpl.AmountExtraProvider(amountComponent)
                // The amount view model needs navigationWidgetUseCaseProvider, so this assignment
                // has to come after that field is set above.
                component.amountViewModelProvider = ScopedProviders.provider(
                    AmountViewModelFactory(
                        component.coroutineScopeProvider,
                        amountCoreProvider,
                        amountInstrumentProvider,
                        activeCoreProvider,
                        component.tradingSourceProvider,
                        amountSourceProvider,
                        component.navigationWidgetUseCaseProvider,
                        amountExtraProvider
                    )
                )
                component.amountUseCaseProvider = BinaryInstrumentComponentImpl.AmountUseCaseProvider(amountComponent)
                component.panelUseCaseProvider =
                    BinaryInstrumentComponentImpl.PanelUseCaseProvider(instrumentPanelComponent)
                component.useCaseCoreProvider = BinaryInstrumentComponentImpl.UseCaseCoreProvider(coreComponent)
                val instrumentCoreProvider = BinaryInstrumentComponentImpl.InstrumentCoreProvider(coreComponent)
                // InstrumentUseCaseFactory is stored bare, not wrapped by
                // ScopedProviders.provider, unlike the view-model factories; it needs
                // amountInstrumentProvider, coreSharedProvider and activeCoreProvider to be
                // assigned already.
                component.instrumentUseCaseFactory = InstrumentUseCaseFactory(
                    component.amountInstrumentProvider,
                    instrumentCoreProvider,
                    component.coreSharedProvider,
                    component.activeCoreProvider
                )
                val assetCoreProvider = BinaryInstrumentComponentImpl.AssetCoreProvider(coreComponent)
                // The marginal feature reuses the navigation source adapter created at the start
                // and feeds the asset factory stored next.
                val marginalFeatureFactory = MarginalFeatureFactory(component.navigationSourceProvider, 1)
                component.instrumentAssetFactory = InstrumentAssetFactory(assetCoreProvider, marginalFeatureFactory)
                component.useCaseExtraCoreProvider =
                    BinaryInstrumentComponentImpl.UseCaseExtraCoreProvider(coreComponent)
                val cashoutCoreProvider = BinaryInstrumentComponentImpl.CashoutCoreProvider(coreComponent)
                component.cashoutCoreProvider = cashoutCoreProvider
                val cashoutDelegateProvider = BinaryInstrumentComponentImpl.CashoutDelegateProvider(delegateComponent)
                // The cashout use case provider is passed on to both the trade use case factory
                // and the call-put view model, so both see the same provider.
                val cashoutProvider = ScopedProviders.provider(
                    CashoutUseCaseFactory(cashoutCoreProvider, cashoutDelegateProvider, 1)
                )
                component.cashoutProvider = cashoutProvider
                // Copied to a local so the same provider object goes to both the binary navigation
                // factory and the trade factory.
                val navigationWidgetUseCaseProvider = component.navigationWidgetUseCaseProvider
                val binaryNavigationUseCaseFactory = BinaryNavigationUseCaseFactory(navigationWidgetUseCaseProvider)
                // The trade factory takes ten dependencies; panel, core, amount, instrument,
                // asset, extra core and cashout entries must all be set on the component before
                // this point.
                val binaryTradeUseCaseFactory = BinaryTradeUseCaseFactory(
                    component.panelUseCaseProvider,
                    component.useCaseCoreProvider,
                    component.coreSharedProvider,
                    component.amountUseCaseProvider,
                    component.instrumentUseCaseFactory,
                    component.instrumentAssetFactory,
                    component.useCaseExtraCoreProvider,
                    cashoutProvider,
                    navigationWidgetUseCaseProvider,
                    binaryNavigationUseCaseFactory
                )
                // Stored because the confirmation view model later reads it back from the
                // component, while call-put uses the local directly.
                component.binaryTradeUseCaseFactory = binaryTradeUseCaseFactory
                val marginalSourceProvider = BinaryInstrumentComponentImpl.MarginalSourceProvider(marginalComponent)
                component.marginalSourceProvider = marginalSourceProvider
                val isolatedCallPutProvider = BinaryInstrumentComponentImpl.IsolatedCallPutProvider(callPutComponent)
                // The isolated margin factory and the closed history factory below are kept only
                // as locals and are passed to the call-put view model alone.
                val isolatedMarginFactory = IsolatedMarginFactory(
                    component.cashoutCoreProvider,
                    marginalSourceProvider,
                    isolatedCallPutProvider,
                    component.tradingSourceProvider,
                    1
                )
                val callPutPanelProvider = BinaryInstrumentComponentImpl.CallPutPanelProvider(instrumentPanelComponent)
                val callPutSourceProvider = BinaryInstrumentComponentImpl.CallPutSourceProvider(callPutComponent)
                val callPutSupportProvider =
                    BinaryInstrumentComponentImpl.CallPutSupportProvider(callPutSupportComponent)
                val confirmationAmountProvider =
                    BinaryInstrumentComponentImpl.ConfirmationAmountProvider(amountComponent)
                component.confirmationAmountProvider = confirmationAmountProvider
                val historyCoreProvider = BinaryInstrumentComponentImpl.HistoryCoreProvider(coreComponent)
                val closedHistoryFactory = ClosedHistoryFactory(
                    component.coreSharedProvider,
                    component.cashoutCoreProvider,
                    historyCoreProvider,
                    marginalSourceProvider,
                    1
                )
                // Call-put has the widest dependency set, thirteen entries, combining trade,
                // margin, cashout, history and confirmation-amount wiring, so it comes after all
                // of them.
                component.callPutViewModelProvider = ScopedProviders.provider(
                    CallPutViewModelFactory(
                        component.coroutineScopeProvider,
                        component.activeCoreProvider,
                        component.coreSharedProvider,
                        component.amountUseCaseProvider,
                        binaryTradeUseCaseFactory,
                        isolatedMarginFactory,
                        callPutPanelProvider,
                        component.tradingSourceProvider,
                        callPutSourceProvider,
                        callPutSupportProvider,
                        confirmationAmountProvider,
                        cashoutProvider,
                        closedHistoryFactory
                    )
                )
                // Expiration gets a source factory built over its own core adapter plus a separate
                // adapter over expirationComponent, along with the shared navigation widget
                // provider.
                val expirationCoreProvider = BinaryInstrumentComponentImpl.ExpirationCoreProvider(coreComponent)
                val expirationSourceFactory = ExpirationSourceFactory(expirationCoreProvider)
                val expirationSourceProvider =
                    BinaryInstrumentComponentImpl.ExpirationSourceProvider(expirationComponent)
                component.expirationViewModelProvider = ScopedProviders.provider(
                    ExpirationViewModelFactory(
                        component.coroutineScopeProvider,
                        component.amountCoreProvider,
                        component.tradingSourceProvider,
                        expirationSourceFactory,
                        expirationSourceProvider,
                        component.navigationWidgetUseCaseProvider
                    )
                )
                // Confirmation defaults are constructed directly rather than taken from any
                // feature component.
                val confirmationDefaults = ConfirmationDefaults()
                val confirmationCoreProvider = BinaryInstrumentComponentImpl.ConfirmationCoreProvider(coreComponent)
                // Confirmation reads several values back from component fields, including
                // binaryTradeUseCaseFactory, confirmationAmountProvider and binaryStateProvider,
                // so those assignments must precede it.
                val confirmationViewModelProvider = ScopedProviders.provider(
                    ConfirmationViewModelFactory(
                        component.coroutineScopeProvider,
                        component.marginalSourceProvider,
                        confirmationDefaults,
                        component.activeCoreProvider,
                        component.amountUseCaseProvider,
                        confirmationCoreProvider,
                        component.binaryTradeUseCaseFactory,
                        component.navigationWidgetUseCaseProvider,
                        component.confirmationAmountProvider,
                        component.binaryStateProvider,
                        component.tradingSourceProvider
                    )
                )
                component.confirmationViewModelProvider = confirmationViewModelProvider
                // The delegate factory is wired last because it takes the buy-new, amount,
                // call-put, expiration and confirmation view-model providers together with the
                // shared state provider; it is stored without a ScopedProviders wrapper.
                component.delegateViewModelFactory = DelegateViewModelFactory(
                    component.coroutineScopeProvider,
                    component.coreSharedProvider,
                    component.delegateSourceProvider,
                    component.tradingSourceProvider,
                    component.buyNewViewModelProvider,
                    component.amountViewModelProvider,
                    component.callPutViewModelProvider,
                    component.expirationViewModelProvider,
                    component.binaryStateProvider,
                    confirmationViewModelProvider
                )

                // The cast is unchecked because T is erased; it holds for the
                // BinaryInstrumentComponent request made in get since the Impl is a subtype of it.
                @Suppress("UNCHECKED_CAST")
                return component as T
            }
        }
    }
}
