/*
 * Assembles a TrailingRightPanelViewModel for an activity by pulling its dependencies from the
 * activity's feature and core components and the shared TabModelFacade. It constructs the use
 * cases the view model needs. currentPositionMathUseCase must be built before
 * chartTabUpdateUseCase because the latter takes it as an argument. The same instance also goes to
 * the view model. Every create call builds new use case objects, but ViewModelProvider invokes
 * create only when the store has no instance yet.
 */
package com.quavenor.fragment.rightpanel.trailing

import amountcalc.amountCalculatorComponent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import chart.currentChartWindow
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.fragment.rightpanel.NotAcceptedDealsUseCase
import com.quavenor.fragment.rightpanel.balance_deal_amount.BalanceDealFirstDepositUseCaseImpl
import com.quavenor.hor.HorManager
import com.quavenor.portfolio.PortfolioProviders
import com.quavenor.traderoom.di.TradeRoomComponent
import coredeps.coreComponent
import featuredeps.featureComponent

/**
 * Holds the activity, which is used both to look up components and to create
 * NotAcceptedDealsUseCase.
 */
class TrailingRightPanelViewModelFactory(
    private val activity: FragmentActivity
): ViewModelProvider.Factory {
    /**
     * Returns a TrailingRightPanelViewModel whatever modelClass is. The unchecked cast relies on
     * callers, such as get, requesting exactly that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val marginInstrumentListComponent = featureComponent(activity)
        val bChart = coreComponent(activity)
        // The same infoProvider is handed to both use cases, so they read tab information from one
        // source.
        val tabInfoProvider = TabModelFacade.infoProvider

        val balanceMediator = bChart.balanceMediator()
        val featuresProvider = bChart.featuresProvider()
        val settingsProvider = bChart.settingsProvider()
        val instrumentRepository = marginInstrumentListComponent.instruments().instrumentRepository()

        // Runs on every create, before any use case is constructed.
        marginInstrumentListComponent.portfolio().init()

        val analytics = marginInstrumentListComponent.trailingOptions().analytics()
        val amountCalculatorRepository =
            amountCalculatorComponent(marginInstrumentListComponent).amountCalculatorRepository()
        val amountCalculatorLastAmountRepository =
            amountCalculatorComponent(marginInstrumentListComponent).lastAmountRepository()

        val currentPositionMathUseCase = CurrentPositionMathUseCaseImpl(
            tabInfoProvider,
            PortfolioProviders.Default,
            TradeRoomComponent.get(activity).positionsProvider.get(),
            settingsProvider
        )
        val chartTabUpdateUseCase = ChartTabUpdateUseCaseUseCaseImpl(
            featuresProvider,
            tabInfoProvider,
            instrumentRepository,
            currentPositionMathUseCase
        )

        val oneClickSettings = bChart.oneClickSettings()
        val prefsProvider = bChart.prefsProvider()
        val popupManager = marginInstrumentListComponent.popups().popupManager()
        // Reads balanceMediator and featuresProvider from bChart again instead of reusing the
        // locals fetched above.
        val balanceDealFirstDepositUseCase = BalanceDealFirstDepositUseCaseImpl(
            bChart.balanceMediator(),
            bChart.depositProvider(),
            HorManager.instance(),
            bChart.featuresProvider()
        )

        // currentChartWindow() is resolved once here, so the view model keeps that chart window
        // for its whole lifetime.
        @Suppress("UNCHECKED_CAST")
        return TrailingRightPanelViewModel(
            chart = currentChartWindow(),
            popupManager = popupManager,
            balanceMediator = balanceMediator,
            featuresProvider = featuresProvider,
            oneClickSettings = oneClickSettings,
            instrumentRepository = instrumentRepository,
            prefsProvider = prefsProvider,
            chartTabUpdateUseCase = chartTabUpdateUseCase,
            currentPositionMathUseCase = currentPositionMathUseCase,
            notAcceptedDealsFeature = NotAcceptedDealsUseCase.create(activity),
            analytics = analytics,
            amountCalculatorRepository = amountCalculatorRepository,
            amountCalculatorLastAmountRepository = amountCalculatorLastAmountRepository,
            balanceDealFirstDepositUseCase = balanceDealFirstDepositUseCase
        ) as T
    }

}
