/*
 * Exposes the balances menu's view model factory, and through the companion's get, wires a fresh
 * BalancesMenuComponentImpl from the application component. get first pulls dependency sets from
 * the application component and fills the component's provider fields. It then builds trackers on
 * one shared analytics source and collects them into a TrackerSet. Finally it assembles the
 * delegate id provider from the stored fields plus locally built providers. Later steps read
 * fields set by earlier ones, so the order of the statements matters.
 */
package com.quavenor.balancemenu.di

import le.AppContextFactory
import analytics.AnalyticsBridge
import analytics.AnalyticsSource
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.AppTracker
import app.ApplicationProvider
import events.TrackerSet
import bonus.BonusTracker
import com.quavenor.fragment.restriction.analytics.RestrictionTracker
import com.quavenor.new_year_theme.santa.DelegateIdValue
import currency.CurrencyProvider
import delegates.DelegateIdProvider
import events.EventsTracker
import events.TrackersProvider
import java.util.Collections
import marketing.MarketingTracker
import mediator.PagerPageLambda
import menucomponent.BalancesMenuComponentImpl
import pointscalculator.FromPointsCalculatorUseCase
import tournament.TournamentTracker
import tracking.TrackingProvider

interface BalancesMenuComponent {

    /** The menu's view model factory. */
    fun viewModelFactory(): ViewModelProvider.Factory

    companion object {
        // Builds the component graph by hand from the application-level dependencies.
        fun get(ctx: Context): BalancesMenuComponent {
            // Every dependency set below is derived from this one application component, and the
            // AppContextFactory calls all receive the same argument.
            val appComponent = ApplicationProvider.get(ctx)
            val coreDependencies = AppContextFactory.get(appComponent)
            val accountDependencies = AppContextFactory.get(appComponent)
            val tradingDependencies = AppContextFactory.get(appComponent)
            val balanceMediator = PagerPageLambda.get(appComponent)
            val fromPipsCalculatorUseCase = AppContextFactory.get(appComponent)
            val settingsDependencies = AppContextFactory.get(appComponent)
            val restrictionDependencies = AppContextFactory.get(appComponent)

            // A new implementation is created on every call to get, so separate calls return
            // separate graphs that share none of these instances.
            val component = BalancesMenuComponentImpl()
            component.coreBalancesProvider = BalancesMenuComponentImpl.CoreBalancesProvider(coreDependencies)
            // These two providers stay local and are consumed only by the CurrencyProvider
            // assigned on the next lines.
            val coreCurrencyProvider = BalancesMenuComponentImpl.CoreCurrencyProvider(coreDependencies)
            val coreAccountProvider = BalancesMenuComponentImpl.CoreAccountProvider(coreDependencies)
            component.currencyProvider = CurrencyProvider(coreCurrencyProvider, coreAccountProvider)
            component.coreUserProvider = BalancesMenuComponentImpl.CoreUserProvider(coreDependencies)
            component.coreFeaturesProvider = BalancesMenuComponentImpl.CoreFeaturesProvider(coreDependencies)
            component.coreLocaleProvider = BalancesMenuComponentImpl.CoreLocaleProvider(coreDependencies)
            component.accountProvider = BalancesMenuComponentImpl.AccountProvider(accountDependencies)
            component.mediatorProvider = BalancesMenuComponentImpl.MediatorProvider(balanceMediator)
            component.tradingProvider = BalancesMenuComponentImpl.TradingProvider(tradingDependencies)
            // The local and the field hold one instance, which AnalyticsSource, TrackingProvider
            // and AnalyticsBridge all receive.
            val coreAnalyticsProvider = BalancesMenuComponentImpl.CoreAnalyticsProvider(coreDependencies)
            component.coreAnalyticsProvider = coreAnalyticsProvider
            // Each of the nine objects assigned below receives this same analytics source.
            val analyticsSource = AnalyticsSource(coreAnalyticsProvider, 1)
            component.analyticsSource = analyticsSource
            component.appTracker = AppTracker(analyticsSource, 1)
            component.restrictionTracker = RestrictionTracker(analyticsSource, 3)
            component.eventsTracker = EventsTracker(analyticsSource, 3)
            component.marketingTracker = MarketingTracker(analyticsSource)
            component.bonusTracker = BonusTracker(analyticsSource)
            component.debugMenuViewModel = EventsTracker(analyticsSource, 1)
            component.fromPointsCalculatorUseCase = FromPointsCalculatorUseCase(analyticsSource, 3)
            component.delegateIdValue = DelegateIdValue(analyticsSource, 2)
            component.tournamentTracker = TournamentTracker(analyticsSource, 1)

            // Capacity nine matches the nine trackers added next. Their order is the order
            // TrackerSet receives them in.
            val trackers = ArrayList<Any?>(9)
            // The second list handed to TrackerSet is always empty here.
            val collectionTrackers: List<Any?> = Collections.emptyList()
            // These adds read the fields back from the component, so they depend on the
            // assignments above having already run.
            trackers.add(component.appTracker)
            trackers.add(component.restrictionTracker)
            trackers.add(component.eventsTracker)
            trackers.add(component.marketingTracker)
            trackers.add(component.bonusTracker)
            trackers.add(component.debugMenuViewModel)
            trackers.add(component.fromPointsCalculatorUseCase)
            trackers.add(component.delegateIdValue)
            trackers.add(component.tournamentTracker)
            // Within get, the TrackerSet is reachable only through TrackersProvider, which in turn
            // goes into TrackingProvider.
            val trackerSet = TrackerSet(trackers, collectionTrackers)
            val trackersProvider = TrackersProvider(trackerSet, 3)

            val trackingProvider = TrackingProvider(
                component.analyticsSource,
                component.coreAnalyticsProvider,
                trackersProvider
            )
            // Receives the same restriction tracker instance that was placed in the tracker list.
            val analyticsBridge = AnalyticsBridge(component.coreAnalyticsProvider, component.restrictionTracker, 1)
            // These four providers wrap the remaining dependency sets. Like trackingProvider and
            // analyticsBridge, they are not stored on the component, and DelegateIdProvider is
            // their only consumer here.
            val settingsProvider = BalancesMenuComponentImpl.SettingsProvider(settingsDependencies)
            val pipsCalculatorProvider = BalancesMenuComponentImpl.PipsCalculatorProvider(fromPipsCalculatorUseCase)
            val coreRouterProvider = BalancesMenuComponentImpl.CoreRouterProvider(coreDependencies)
            val restrictionProvider = BalancesMenuComponentImpl.RestrictionProvider(restrictionDependencies)
            // Built last because it takes eight providers stored on the component plus the six
            // locals created above; its argument order must match DelegateIdProvider's
            // constructor.
            component.delegateIdProvider = DelegateIdProvider(
                component.coreBalancesProvider,
                component.currencyProvider,
                component.coreUserProvider,
                component.coreFeaturesProvider,
                component.coreLocaleProvider,
                component.accountProvider,
                component.mediatorProvider,
                component.tradingProvider,
                trackingProvider,
                analyticsBridge,
                settingsProvider,
                pipsCalculatorProvider,
                coreRouterProvider,
                restrictionProvider
            )
            // Callers receive the impl typed as BalancesMenuComponent, so only viewModelFactory is
            // visible to them.
            return component
        }
    }
}
