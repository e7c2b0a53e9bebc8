/*
 * Builds the dialog's dependency graph by hand and returns it as an IsolatedTpslDialogComponent.
 * create pulls core, asset, positions and quotes dependencies from the application and wraps them
 * in provider classes of IsolatedTpslDialogComponentImpl. It then combines them into the two view
 * model factories set on the component. Several objects, such as the core data provider, balance
 * mediator, positions provider and signal combiner, are stored on the component and read back, so
 * both factories share the same instances. Steps must stay in this order because later objects
 * take earlier ones as arguments.
 */
package com.quavenor.tpsl.isolated.di

import android.content.Context
import app.ApplicationProvider
import tpslapi.TpslServices
import assets.PrefsStoreFactory
import com.quavenor.overlay.OverlayFactory
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.BalanceMediator
import com.quavenor.tpsl.common.usecases.PositionsUseCase
import com.quavenor.tpsl.common.usecases.TabsContentLambda
import com.quavenor.tpsl.isolated.SharedStateFactory
import com.quavenor.tpsl.isolated.keeppositionopen.KeepPositionOpenUseCase
import com.quavenor.tpsl.isolated.usecases.IsolatedTpslUseCase
import com.quavenor.tpsl.isolated.vm.IsolatedTpslDialogViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslDialogViewModelFactory
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModelFactory
import com.quavenor.tpsl.isolated.vm.ViewHelperDependencies
import le.AppContextFactory
import le.CoreDependencies
import dagger.internal.DoubleCheck
import debugmenu.DebugMenuViewModel
import inject.InstanceProvider
import positions.PositionsComponentHolder
import tpsldi.IsolatedTpslDialogComponentImpl
import tpsldi.QuotesComponentFactory
import tpsldi.QuotesFactory
import tpslquotes.QuotesStateFactory
import tpslsignal.SignalCombiner
import viewmodels.Provider

/**
 * Exposes providers for the two view models of the isolated dialog.
 */
interface IsolatedTpslDialogComponent {

    val viewModelProvider: Provider<IsolatedTpslViewModel>

    val dialogViewModelProvider: Provider<IsolatedTpslDialogViewModel>

    companion object {

        // Each call builds a fresh graph, with a new component, shared state and factories, so two
        // dialogs get separate state even when their params are equal.
        fun create(
            context: Context,
            params: TpslParams,
        ): IsolatedTpslDialogComponent {
            val coreDependencies: CoreDependencies =
                AppContextFactory.get(context)
            val assetDependencies: TpslServices =
                PrefsStoreFactory.get(ApplicationProvider.get(context))
            DebugMenuViewModel.get(ApplicationProvider.get(context))
            val positionsDependencies =
                PositionsComponentHolder.get(ApplicationProvider.get(context))
            QuotesComponentFactory.get(ApplicationProvider.get(context))
            val quotesRepository =
                QuotesFactory.get(ApplicationProvider.get(context))
            // cthulhu is the component returned at the end, and fields are assigned onto it as
            // each piece is built.
            val cthulhu = IsolatedTpslDialogComponentImpl()

            // AssetsProvider and BalanceProvider both wrap the same TpslServices obtained from
            // PrefsStoreFactory.
            val get = IsolatedTpslDialogComponentImpl.AssetsProvider(assetDependencies)
            val get2 = IsolatedTpslDialogComponentImpl.BalanceProvider(assetDependencies)
            cthulhu.balanceProvider = get2
            val balanceMediator =
                BalanceMediator(get, get2, 0)
            // The same mediator is later read back as balanceInput for the view model factory and
            // also passed straight to TabsContentLambda, so both use one instance.
            cthulhu.balanceMediator = balanceMediator
            cthulhu.coreDataProvider =
                IsolatedTpslDialogComponentImpl.CoreDataProvider(coreDependencies)
            cthulhu.positionsProvider =
                IsolatedTpslDialogComponentImpl.PositionsProvider(positionsDependencies)
            // DoubleCheck.provider memoizes, so the first get() creates the shared state and every
            // later get() returns that same object. That is why setting params through get() below
            // is seen by all later readers of this provider.
            val provider =
                DoubleCheck.provider(SharedStateFactory())
            cthulhu.sharedState = provider
            // The view models of this component start from the params it was made for.
            provider.get().params = params
            val bridge2 =
                IsolatedTpslDialogComponentImpl.QuotesProvider(quotesRepository)
            val bridge3 =
                IsolatedTpslDialogComponentImpl.ViewHelperCoreProvider(coreDependencies)
            val bridge4 =
                IsolatedTpslDialogComponentImpl.SignalSourceProvider(coreDependencies)
            val bridge5 =
                IsolatedTpslDialogComponentImpl.SignalConfigProvider(coreDependencies)
            // bridge6 and later bridge8 are the same CoreDataProvider read back from the
            // component, so the signal combiner and the view model factory share it.
            val bridge6 = cthulhu.coreDataProvider
            val signalCombiner =
                SignalCombiner(
                    bridge4,
                    bridge5,
                    bridge6,
                )
            cthulhu.signalCombiner = signalCombiner
            // Receives the signal combiner stored on the component, which KeepPositionOpenUseCase
            // later reads back as sharedCombiner.
            val viewHelperDependencies =
                ViewHelperDependencies(
                    bridge2,
                    bridge3,
                    signalCombiner,
                    cthulhu.balanceProvider,
                )
            val balanceInput = cthulhu.balanceMediator
            val bridge8 = cthulhu.coreDataProvider
            val bridge9 = cthulhu.positionsProvider
            // Receives the memoized shared-state provider rather than the state object. Params are
            // set before this factory exists, so anything it reads through that provider already
            // carries them.
            val viewModelFactory =
                IsolatedTpslViewModelFactory(
                    balanceInput,
                    bridge8,
                    bridge9,
                    provider,
                    viewHelperDependencies,
                    0,
                )
            cthulhu.viewModelFactory = viewModelFactory

            // The dialog view model factory gets params wrapped by InstanceProvider, not through
            // the shared state that the other factory uses.
            val paramsProvider =
                InstanceProvider.of(params)

            // One QuotesStreamProvider is reused by the overlay factory, the quotes state and the
            // dialog view model factory.
            val quotesStream =
                IsolatedTpslDialogComponentImpl.QuotesStreamProvider(quotesRepository)
            val tabsContentProvider =
                IsolatedTpslDialogComponentImpl.TabsContentProvider(coreDependencies)
            val tabsContent =
                TabsContentLambda(
                    balanceMediator,
                    tabsContentProvider,
                    0,
                )

            val isolatedUseCase =
                IsolatedTpslUseCase(cthulhu.coreDataProvider)
            val positionsProvider = cthulhu.positionsProvider
            val sharedCombiner = cthulhu.signalCombiner
            // Built from the component's core data provider, positions provider and signal
            // combiner, the same instances the view model factory side uses.
            val keepPositionOpenUseCase =
                KeepPositionOpenUseCase(
                    isolatedUseCase,
                    positionsProvider,
                    sharedCombiner,
                )

            val overlayFactory =
                OverlayFactory(
                    quotesStream,
                    2,
                )

            val quoteSource =
                IsolatedTpslDialogComponentImpl.QuoteSourceProvider(coreDependencies)
            val quoteSettings =
                IsolatedTpslDialogComponentImpl.QuoteSettingsProvider(coreDependencies)
            val quotesState =
                QuotesStateFactory(
                    quoteSource,
                    quoteSettings,
                    quotesStream,
                )

            // Shares the positionsProvider read back from the component with the keep-open use
            // case and the view model factory.
            val positionsUseCase =
                PositionsUseCase(
                    positionsProvider,
                )

            val dialogViewModelFactory =
                IsolatedTpslDialogViewModelFactory(
                    paramsProvider,
                    cthulhu.coreDataProvider,
                    quotesStream,
                    tabsContent,
                    keepPositionOpenUseCase,
                    overlayFactory,
                    quotesState,
                    positionsUseCase,
                )
            cthulhu.dialogViewModelFactory = dialogViewModelFactory

            // Returned once every field assigned above has been set.
            return cthulhu
        }
    }
}
