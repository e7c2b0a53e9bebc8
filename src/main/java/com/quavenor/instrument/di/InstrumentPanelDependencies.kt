/*
 * Gathers everything the instrument panel needs into one holder, either passed in directly or
 * collected from the running app by from. InstrumentPanelComponentImpl takes its inputs from these
 * fields, so replacing one here changes what the delegate-id rules, phase notifications and view
 * models built from it use.
 */
package com.quavenor.instrument.di

import android.content.Context
import app.AppComponent
import app.component
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.CoreServices
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.instrument.phase.PhaseNotifications
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.islamic.v3.data.IslamicRepositoryImpl
import com.quavenor.islamic.v3.data.IslamicRequestsImpl
import com.quavenor.portfolio.PortfolioManager
import features.FeaturesProvider
import instrumentscomponent.InstrumentsComponentHolder
import le.AppContextFactory
import quotes.BusQuotesManager
import rollover.RolloverStateUseCase
import tabinfo.TabInfoProvider
import trading.AlertProvider

/** What the instrument panel takes from the rest of the app. */
class InstrumentPanelDependencies(
    val tabInfoProvider: TabInfoProvider,
    val instrumentRepository: InstrumentRepository,
    val marginTradingUi: MarginTradingUi,
    val quotesManager: QuotesManager,
    val timeManager: TimeManager,
    val islamicRepository: IslamicRepository,
    val rolloverStateUseCase: RolloverStateUseCase,
    val portfolioManager: PortfolioManager,
    val features: FeaturesProvider,
    val alertProvider: AlertProvider,
    val phaseNotifications: PhaseNotifications,
) {
    /**
     * from mixes three kinds of source: objects looked up from app (the instrument repository and
     * the margin UI), instances made through app.component's builder lambdas, and holders reached
     * without app, such as CoreServices, TabModelFacade and the Current objects. The phase
     * notifications take resources from the application context rather than from the given
     * context.
     */
    companion object {
        /** The app's instances; the ones the panel owns are kept app-wide in [app]. */
        fun from(app: AppComponent, context: Context) = InstrumentPanelDependencies(
            tabInfoProvider = TabModelFacade.infoProvider,
            instrumentRepository = InstrumentsComponentHolder.get(app).instrumentRepository(),
            marginTradingUi = AppContextFactory[app].marginTradingUi(),
            quotesManager = app.component<QuotesManager> { BusQuotesManager() },
            timeManager = CoreServices.time(),
            islamicRepository = app.component<IslamicRepository> { IslamicRepositoryImpl(CoreServices.features(), IslamicRequestsImpl()) },
            rolloverStateUseCase = RolloverStateUseCase.Current,
            portfolioManager = PortfolioManager.Impl,
            features = CoreServices.features(),
            alertProvider = AlertProvider.Current,
            phaseNotifications = app.component { PhaseNotifications(context.applicationContext.resources) },
        )
    }
}
