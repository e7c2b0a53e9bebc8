/*
 * Builds a new TradeRoomViewModel on each create call, mostly from app-wide singletons. A few
 * objects are made once per call and passed to several arguments so those parts see the same
 * state: the actions, the navigation, the tab provider and the chart helper. The toasts graph is
 * set up before anything else.
 */
package com.quavenor.traderoom.di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import appsflyer.AppsFlyerDeepLinkUseCase
import cardsverify.VerifyCardsRepository
import cardsverify.VerifyLocalStatusesRepository
import charttabs.ChangeChartSettingsUseCase
import chartwindow.ChartWindowProvider
import com.quavenor.charttools.ChartSettingsManagerImpl
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.manager.SettingsManager
import com.quavenor.helper.ChartSubscriptionsHelper
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.hor.managers.tab.TabInfoProviderImpl
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.hor.PositionsProvider
import com.quavenor.tpsl.usecases.QuoteMarginSources
import com.quavenor.tpsl.usecases.TpslAnalytics
import com.quavenor.traderoom.TradeRoomViewModel
import com.quavenor.traderoom.usecases.FxNextExpirationToastUseCase
import com.quavenor.usecases.LimitOrderChartUseCase
import com.quavenor.usecases.RolloverChartUseCaseImpl
import depositbutton.DepositButtonUseCaseImpl
import depositbutton.SelectedBalanceStateUseCase
import f40.PushComponentBase
import fxtoast.FxNextExpirationToastHelper
import instrumentscomponent.InstrumentsComponentHolder
import io.reactivex.Flowable
import managers.AssetManager
import rollover.RolloverOnboardingUseCase
import rollover.RolloverStateUseCase
import toasts.ToastHelper
import w50.ComponentDependenciesProvider
import tpslapi.TpslServices
import trading.PendingPriceRepository
import trading.TradeErrorMessageRepository
import traderoomnav.Navigation
import tradeusecases.BalanceHintUseCase
import tradeusecases.ChartTypeUseCase
import tradeusecases.DefaultIndicatorUseCase
import tradeusecases.LiteForexOnboardingUseCase
import tradeusecases.SelectPositionOnChartUseCase
import tradeusecases.ToolsNewUseCase
import tradeusecases.TradeRoomActions
import di.DisposableContainer

/**
 * Makes the trade room's [TradeRoomViewModel] over the app's own parts: the portfolio, balances, assets, quotes,
 * KYC, tabs and the chart window. The chart tools, balance hint, chart type switch, AppsFlyer deep links and
 * position selection on the chart have no part in the build, so their use cases add nothing; nor do the
 * onboardings that have no screen here (lite forex, rollover) or default indicators to put back.
 */
class TradeRoomViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked; the result is a TradeRoomViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws ClassCastException if the application does not implement AppComponent.
        val app = activity.application as AppComponent
        // the toasts graph hands the toasts their feed: made before the controller watches them, as TradeRoomComponent has it
        ComponentDependenciesProvider.create(app)
        // Passed both as popupUseCase and as actionUseCase, so both roles act on one instance.
        val actions = TradeRoomActions()
        // Also given to DepositButtonUseCaseImpl, so the deposit button works through the view
        // model's own navigation.
        val navigation = Navigation()
        // One tab provider serves the chart helper, the rollover chart use case and
        // tabInfoProvider.
        val tabs = TabInfoProviderImpl(assets.AssetManager.Default, dagger.Lazy { TabHelper.instance() })
        val portfolio = PortfolioManager.Impl
        val instruments = InstrumentsComponentHolder.get(app).managers
        // The instruments manager is chosen once, from the tab that is current at creation, and
        // FOREX_INSTRUMENT is used when there is no current tab. A later tab change does not alter
        // that choice here.
        val chartHelper = ChartSubscriptionsHelper(
            ChartWindowProvider.instance,
            object : ChartSubscriptionsHelper.TabModelProvider {
                // Delegates to the shared tab provider's current-tab stream.
                override fun get() = tabs.observeCurrentTab()
            },
            object : ChangeChartSettingsUseCase {},
            instruments.get(TabHelper.instance().getCurrentTab()?.instrumentType ?: InstrumentType.FOREX_INSTRUMENT),
            com.quavenor.asset.manager.QuotesManager.Impl,
            CoreServices.timeManager(),
            tabs,
            ChartSettingsManagerImpl,
            SettingsManager,
            CoreServices.features()
        )
        // Supplies the instrument repository, quotes, analytics and assets that the TpslAnalytics
        // below is built from.
        val tpsl = TpslServices.of(app)
        // Services not made above come straight from singletons such as CoreServices,
        // AssetManager.Default and BalanceMediator.Impl. BalanceMediator.Impl also backs the
        // selected-balance state use case.
        return TradeRoomViewModel(
            toastHelper = ToastHelper.Hot,
            disposableUseCase = DisposableContainer(),
            toolsNewUseCase = object : ToolsNewUseCase {},
            balanceHintUseCase = object : BalanceHintUseCase {},
            chartTypeUseCase = object : ChartTypeUseCase {},
            defaultIndicatorUseCase = object : DefaultIndicatorUseCase {
                // There are no defaults to put back, so the call returns at once.
                override fun resetDefaultIndicators() = Unit
            },
            appsFlyerDeepLinkUseCase = object : AppsFlyerDeepLinkUseCase {},
            rolloverOnboardingUseCase = object : RolloverOnboardingUseCase {
                // Returns immediately, so no rollover onboarding is shown from here.
                override suspend fun showIfNeeded() = Unit
            },
            liteForexOnboardingUseCase = object : LiteForexOnboardingUseCase {
                // The prefs come from the AppPrefs object on each get.
                override val prefsProvider = javax.inject.Provider { AppPrefs }
                override val onboardingState = object : LiteForexOnboardingUseCase.OnboardingState {
                    // Emits false once and completes.
                    override val state: Flowable<Boolean> = Flowable.just(false)
                }
                override val tradeRoomState = object : LiteForexOnboardingUseCase.TradeRoomState {
                    // Emits true once and completes.
                    override fun observe(): Flowable<Boolean> = Flowable.just(true)
                }
                // Shows only when both are true, so with the two flows above shouldShow(false,
                // true) gives false.
                override fun shouldShow(state: Boolean, ready: Boolean) = state && ready
                // There is no screen to show, so this does nothing.
                override fun show() = Unit
            },
            tradeErrorMessageRepository = TradeErrorMessageRepository(portfolio),
            selectPositionOnChartUseCase = object : SelectPositionOnChartUseCase {},
            account = CoreServices.account(),
            pushManager = PushComponentBase.get(app).pushManager(),
            assetManager = AssetManager.Default,
            quotesManager = com.quavenor.asset.manager.QuotesManager.Impl,
            kycRepository = KycRepositoryApi.instance,
            navigation = navigation,
            tabInfoProvider = tabs,
            balanceMediator = BalanceMediator.Impl,
            featuresProvider = CoreServices.features(),
            portfolioManager = portfolio,
            popupUseCase = actions,
            fxHelper = FxNextExpirationToastUseCase(FxNextExpirationToastHelper()),
            actionUseCase = actions,
            verifyCardsRepo = VerifyCardsRepository(cards.VerifyCardsRepository.Impl),
            chartSubscriptionsHelper = chartHelper,
            depositButtonUseCase = DepositButtonUseCaseImpl(navigation),
            balanceStateUseCase = SelectedBalanceStateUseCase(BalanceMediator.Impl),
            verifyLocalStatusesRepository = VerifyLocalStatusesRepository(),
            pendingPriceRepository = PendingPriceRepository(),
            limitOrderChartUseCase = LimitOrderChartUseCase(),
            rolloverChartUseCase = RolloverChartUseCaseImpl(tabs, RolloverStateUseCase.Current),
            tpslAnalytics = TpslAnalytics(
                QuoteMarginSources(tpsl.instruments, tpsl.quotesManager),
                tpsl.kpoAnalytics,
                PositionsProvider.Portfolio(portfolio),
                tpsl.assetManager
            ),
            appPrefs = AppPrefs
        ) as T
    }
}
