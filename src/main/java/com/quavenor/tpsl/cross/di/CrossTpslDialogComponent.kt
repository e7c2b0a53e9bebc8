/*
 * Declares the dependency graph that supplies the two view models of the cross-margin
 * take-profit/stop-loss dialog, and wires it by hand in create. create first gets app-level core,
 * trading and quotes dependencies from the application. It then assigns provider factories to a
 * CrossTpslDialogComponentImpl in dependency order, because each factory takes earlier providers
 * as constructor arguments. The Price, PnL, Pips and Points converters are gathered into one keyed
 * map, and both view model factories receive it through the same converters provider. The TP/SL
 * state and the coroutine scope are wrapped in DoubleCheck, so each is created once per component
 * and shared.
 */
package com.quavenor.tpsl.cross.di

import android.content.Context
import bb.TakeProfitInputFactory
import c9.CoreDependenciesFactory
import com.quavenor.asset.repository.PointsConverterFactory
import com.quavenor.core.util.AssetFlowFactory
import com.quavenor.deposit.dark.cashout.domain.AnalyticsTrackerFactory
import com.quavenor.deposit.dark.cashout.domain.QuotesStreamFactory
import com.quavenor.deposit.dark.cashout.presentation.MarginFormatterFactory
import com.quavenor.phoneconfirmation.input.ConvertersFactory
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.common.usecases.AssetUseCaseFactory
import com.quavenor.tpsl.common.usecases.CurrentPriceUseCaseFactory
import com.quavenor.tpsl.common.usecases.MarginUseCaseFactory
import com.quavenor.tpsl.common.usecases.PipsFormatUseCaseFactory
import com.quavenor.tpsl.common.usecases.PipsUseCaseFactory
import com.quavenor.tpsl.common.usecases.PriceUseCaseFactory
import com.quavenor.tpsl.common.usecases.QuotesUseCaseFactory
import com.quavenor.tpsl.common.usecases.TradingUseCaseFactory
import com.quavenor.tpsl.cross.usecase.PipsConverterFactory
import com.quavenor.tpsl.cross.usecase.PnlConverterFactory
import com.quavenor.tpsl.cross.usecase.PriceConverterFactory
import com.quavenor.tpsl.cross.vm.CrossDialogViewModel
import com.quavenor.tpsl.cross.vm.CrossDialogViewModelFactory
import com.quavenor.tpsl.cross.vm.CrossTpslInputFactory
import com.quavenor.tpsl.cross.vm.CrossTpslViewModel
import com.quavenor.tpsl.cross.vm.CrossTpslViewModelFactory
import com.quavenor.tpsl.isolated.TpslStateFactory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Preconditions
import e50.ModuleSettingsFactory
import e50.StopLossInputFactory
import app.ApplicationProvider
import viewmodels.Provider
import iw.SelectedAssetFactory
import k70.CoroutineScopeFactory
import k70.CrossTpslDialogComponentImpl
import k70.CrossTpslInputAssistedFactory
import k70.CrossTpslModule
import l20.TradingComponentFactory
import l70.StateHolderFactory
import le.AppContextFactory
import n70.QuotesComponentFactory
import nu.EpaySdkComponentFactory

internal interface CrossTpslDialogComponent {

    /**
     * The dialog passes these two providers to ViewModelProvider as factories.
     */
    val crossTpslViewModel: Provider<CrossTpslViewModel>
    val crossDialogViewModel: Provider<CrossDialogViewModel>

    companion object {
        fun create(context: Context, tpslParams: TpslParams): CrossTpslDialogComponent {
            val appContext = AppContextFactory[context]
            val coreDependencies = CoreDependenciesFactory[ApplicationProvider[context]]
            EpaySdkComponentFactory.get(ApplicationProvider[context])
            val tradingDependencies = TradingComponentFactory.get(ApplicationProvider[context])
            val quotesComponent = QuotesComponentFactory[ApplicationProvider[context]]
            val module = CrossTpslModule()
            val component = CrossTpslDialogComponentImpl()
            // DoubleCheck memoizes its delegate, so every get on this provider returns the same
            // TpslState for the life of this component.
            component.tpslStateProvider = DoubleCheck.provider(TpslStateFactory())
            // InstanceFactory always returns the given TpslParams object itself.
            component.paramsProvider = InstanceFactory.create(tpslParams)
            component.settingsProvider = ModuleSettingsFactory(module, 1)
            // selectedAsset is kept only as a local; it reaches the graph only through the
            // converter factories below.
            val selectedAsset = SelectedAssetFactory(module, 1)
            val assets = CrossTpslDialogComponentImpl.AssetsProvider(coreDependencies)
            component.assetsProvider = assets
            val instruments = CrossTpslDialogComponentImpl.InstrumentsProvider(coreDependencies)
            component.instrumentsProvider = instruments
            // The same assets and instruments providers feed the asset use case and, through it,
            // the price, pips and margin use cases.
            val assetUseCase = AssetUseCaseFactory(assets, instruments, 0)
            component.assetUseCaseProvider = assetUseCase
            val priceUseCase = PriceUseCaseFactory(assetUseCase)
            component.priceConverterProvider = PriceConverterFactory(priceUseCase, selectedAsset, instruments)
            component.pnlConverterProvider = PnlConverterFactory(priceUseCase, selectedAsset, instruments)
            val account = CrossTpslDialogComponentImpl.AccountProvider(appContext)
            component.accountProvider = account
            val pipsUseCase = PipsUseCaseFactory(assetUseCase, account)
            component.pipsUseCaseProvider = pipsUseCase
            component.pipsConverterProvider = PipsConverterFactory(selectedAsset, instruments, pipsUseCase)
            component.pointsConverterProvider = PointsConverterFactory(selectedAsset, instruments, priceUseCase, 1)

            // capacity for four entries at the default load factor
            val converters = LinkedHashMap<String, javax.inject.Provider<*>>((4 / 0.75f + 1.0f).toInt())
            val priceConverter = component.priceConverterProvider
            // Throws NullPointerException with the message "provider" if the field is null; each
            // field is assigned just above, so the check passes here.
            Preconditions.checkNotNull(priceConverter, "provider")
            // The keys are the names the converters are looked up by. LinkedHashMap keeps the
            // order Price, PnL, Pips, Points, and reusing a key would replace the earlier entry.
            converters["Price"] = priceConverter
            val pnlConverter = component.pnlConverterProvider
            Preconditions.checkNotNull(pnlConverter, "provider")
            converters["PnL"] = pnlConverter
            val pipsConverter = component.pipsConverterProvider
            Preconditions.checkNotNull(pipsConverter, "provider")
            converters["Pips"] = pipsConverter
            val pointsConverter = component.pointsConverterProvider
            Preconditions.checkNotNull(pointsConverter, "provider")
            converters["Points"] = pointsConverter
            // The cast is needed because the map is declared with wildcard provider values.
            @Suppress("UNCHECKED_CAST")
            val convertersMap = ae0.mapProvider(converters as Map<String, javax.inject.Provider<Any>>)
            component.convertersProvider = ConvertersFactory(convertersMap, 1)

            // One scope per component. The same provider object goes to the state holder, to the
            // input factory and, as coroutineScopeProvider, to the TP/SL view model factory.
            val coroutineScope = DoubleCheck.provider(CoroutineScopeFactory())
            component.coroutineScopeProvider = coroutineScope
            // stateHolder is passed twice to CrossTpslInputFactory, filling two of its parameters.
            val stateHolder = StateHolderFactory(coroutineScope, 0)
            val formatter = CrossTpslDialogComponentImpl.FormatterProvider(appContext)
            // This reads component fields, so assetUseCaseProvider and accountProvider must
            // already be assigned, which happens earlier in create.
            val marginUseCase = MarginUseCaseFactory(component.assetUseCaseProvider, component.accountProvider, 0)
            val marginFormatter = MarginFormatterFactory(marginUseCase, 1)
            val analytics = CrossTpslDialogComponentImpl.AnalyticsProvider(appContext)
            val analyticsTracker = AnalyticsTrackerFactory(analytics, 1)
            component.analyticsTrackerProvider = analyticsTracker
            val instrumentsProvider = component.instrumentsProvider
            val pipsFormatUseCase = PipsFormatUseCaseFactory(component.pipsUseCaseProvider, instrumentsProvider)
            val params = component.paramsProvider
            val convertersProvider = component.convertersProvider
            val inputFactory = CrossTpslInputFactory(
                params, stateHolder, stateHolder, formatter, instrumentsProvider, coroutineScope,
                convertersProvider, marginFormatter, analyticsTracker, pipsFormatUseCase
            )
            // Wrapping the assisted factory in InstanceFactory means the take-profit and stop-loss
            // inputs share one assisted-factory instance and therefore one CrossTpslInputFactory.
            val inputAssistedFactory = InstanceFactory.create(CrossTpslInputAssistedFactory(inputFactory))
            val takeProfitInput = TakeProfitInputFactory(module, inputAssistedFactory, 1)
            val stopLossInput = StopLossInputFactory(module, inputAssistedFactory, 1)
            val trading = CrossTpslDialogComponentImpl.TradingProvider(tradingDependencies)
            val tradingUseCase = TradingUseCaseFactory(trading)
            // The TP/SL view model gets the memoized state, params, settings, converters, both
            // inputs, trading operations and the shared scope.
            component.crossTpslViewModelProvider = CrossTpslViewModelFactory(
                component.tpslStateProvider, params, component.settingsProvider, convertersProvider,
                takeProfitInput, stopLossInput, tradingUseCase, component.coroutineScopeProvider
            )

            // From here on, create wires the dialog view model's current price from an asset flow,
            // a quotes use case and a quotes stream, all built on the same quotes provider.
            val assetFlow = AssetFlowFactory(component.assetsProvider, 1)
            val quotes = CrossTpslDialogComponentImpl.QuotesProvider(quotesComponent)
            val quotesUseCase = QuotesUseCaseFactory(quotes, component.instrumentsProvider)
            val quotesStream = QuotesStreamFactory(quotes, 1)
            val currentPriceUseCase = CurrentPriceUseCaseFactory(assetFlow, quotesUseCase, quotesStream)
            // This factory shares params, the analytics tracker, the converters and the asset use
            // case providers with the TP/SL side of the graph.
            component.crossDialogViewModelProvider = CrossDialogViewModelFactory(
                params, currentPriceUseCase, component.analyticsTrackerProvider, convertersProvider,
                component.assetUseCaseProvider
            )
            // The implementation is returned as the interface, so callers reach only the two view
            // model providers.
            return component
        }
    }
}
