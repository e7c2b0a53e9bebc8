/*
 * Builds the instrument panel's objects from InstrumentPanelDependencies and hands them out
 * through the component interface. The delegate-id rules and the phase notifications are built
 * lazily on first use, then shared by every InstrumentViewModel the factory makes.
 * getInstrumentDelegate makes a fresh DelegateHost on each call. InstrumentViewModels looks a view
 * model up in the owner's store, so the factory runs once per store and later calls return the
 * stored instance.
 */
package com.quavenor.instrument.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import alerts.AssetAlertRepository
import com.quavenor.instrument.delegates.AlertDelegateIdProvider
import com.quavenor.instrument.delegates.DelegateHost
import com.quavenor.instrument.delegates.DelegateIdProvider
import com.quavenor.instrument.delegates.FadeDelegateTransitions
import com.quavenor.instrument.delegates.GetDelegateIdImpl
import com.quavenor.instrument.delegates.InstrumentDelegateIdProvider
import com.quavenor.instrument.delegates.IslamicDelegateIdProvider
import com.quavenor.instrument.delegates.MainDelegateIdProvider
import com.quavenor.instrument.delegates.PanelDelegateFactory
import com.quavenor.instrument.delegates.RolloverDelegateIdProvider
import com.quavenor.instrument.fragment.InstrumentFragmentProvider
import com.quavenor.instrument.fragment.InstrumentViewModel
import com.quavenor.instrument.phase.PhaseNotificationNavigationUseCaseImpl
import expiration.ExpirationUseCase
import panel.InstrumentViewModels
import phases.PhaseNotificationUseCase
import unnamed.Scheduler

/**
 * The instrument panel's graph: one per app. The fragment configuration, the delegate-id rules
 * and the phase notifications are shared; each panel fragment gets its own delegate host.
 */
internal class InstrumentPanelComponentImpl(private val deps: InstrumentPanelDependencies) : InstrumentPanelComponent {

    private val fragmentProvider = InstrumentFragmentProvider()

    /** The rules, lowest priority wins: rollover (10), alert (11), Islamic (20), instrument (30). */
    private val delegateIds: DelegateIdProvider by lazy {
        // The linked set keeps the rules in the order written here. Each rule gets only the
        // dependencies shown, and the instrument rule decides through GetDelegateIdImpl with the
        // selected expiration.
        MainDelegateIdProvider(
            linkedSetOf(
                RolloverDelegateIdProvider(deps.rolloverStateUseCase, deps.portfolioManager),
                AlertDelegateIdProvider(deps.alertProvider),
                IslamicDelegateIdProvider(deps.islamicRepository),
                InstrumentDelegateIdProvider(
                    GetDelegateIdImpl(), deps.marginTradingUi, deps.quotesManager, deps.timeManager, ExpirationUseCase.Selected
                )
            )
        )
    }

    private val phaseNotifications: PhaseNotificationUseCase by lazy {
        // Assets follow the selected tab's info and time follows the server clock; navigation
        // commands run on the main scheduler.
        PhaseNotificationUseCase(
            featuresProvider = deps.features,
            assets = deps.tabInfoProvider.observeTabInfo().map { it.asset },
            serverTime = deps.timeManager.observeTime(),
            navigation = PhaseNotificationNavigationUseCaseImpl(Scheduler.main(), deps.phaseNotifications)
        )
    }

    private val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other class fails with IllegalArgumentException, so this factory serves only
            // InstrumentViewModel lookups.
            require(modelClass == InstrumentViewModel::class.java) { "Unknown view model $modelClass" }
            // Each view model gets its own AssetAlertRepository over the alert stream but shares
            // delegateIds and phaseNotifications; the first access here builds both.
            return InstrumentViewModel(
                deps.tabInfoProvider,
                deps.instrumentRepository,
                AssetAlertRepository(deps.alertProvider.alertStream()),
                delegateIds,
                phaseNotifications
            ) as T
        }
    }

    private val viewModels = object : InstrumentViewModels {
        // Repeated calls for one owner return the same instance until that owner's store is
        // cleared.
        override fun instrumentViewModel(owner: ViewModelStoreOwner): InstrumentViewModel =
            ViewModelProvider(owner.viewModelStore, viewModelFactory)[InstrumentViewModel::class.java]
    }

    override fun getInstrumentViewModels(): InstrumentViewModels = viewModels

    override fun getInstrumentFragment(): InstrumentFragmentProvider = fragmentProvider

    /** A new host each time: it keeps the delegates of one fragment view. */
    override fun getInstrumentDelegate(): DelegateHost = DelegateHost(PanelDelegateFactory, FadeDelegateTransitions())

    /**
     * The same instance the view models use, so callers outside them see the same rules.
     */
    override fun delegateIdProvider(): DelegateIdProvider = delegateIds

    override fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactory
}
