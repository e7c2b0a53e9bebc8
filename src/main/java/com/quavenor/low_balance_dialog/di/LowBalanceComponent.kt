/*
 * Builds the low balance dialog's dependency graph by hand from the application's core
 * dependencies. get looks up the application component and requires both its core and its
 * navigation dependencies. It then wraps each core dependency in a provider and hands those
 * providers to factories for the small and the large popup view models. Each call returns a new
 * LowBalanceComponentImpl, and within one component both view model factories receive the same
 * analytics and navigation providers.
 */
package com.quavenor.low_balance_dialog.di

import android.content.Context
import app.ApplicationProvider
import bindings.SingleProviderFactory
import dagger.internal.DoubleCheck
import factories.SixProviderFactory
import lowbalance.LowBalanceComponentImpl
import lowbalance.LowBalanceViewModel
import com.quavenor.low_balance_dialog.ui.small.LowBalanceSmallViewModel
import javax.inject.Provider
import modules.IndexedProviderFactory
import providers.TwoProviderFactory

internal interface LowBalanceComponent {

    val lowBalanceSmallViewModelProvider: Provider<LowBalanceSmallViewModel>

    val lowBalanceViewModelProvider: Provider<LowBalanceViewModel>

    /** The small popup's view model, as its screen names it. */
    val smallViewModelProvider: Provider<LowBalanceSmallViewModel> get() = lowBalanceSmallViewModelProvider

    /** The large popup's view model, as its screen names it. */
    val largeViewModelProvider: Provider<LowBalanceViewModel> get() = lowBalanceViewModelProvider

    companion object {
        // wires the providers of the low balance screens from the app's core dependencies
        fun get(ctx: Context): LowBalanceComponent {
            val appComponent = ApplicationProvider.from(ctx)
            // Throws IllegalStateException if the application has no core dependencies.
            val coreDependencies = checkNotNull(appComponent.getCoreDependencies())
            // The result is not used, so this check only makes get fail early when navigation
            // dependencies are missing.
            checkNotNull(appComponent.getLowBalanceNavigationDeps())
            val component = LowBalanceComponentImpl()
            val balanceMediatorProvider = LowBalanceComponentImpl.GetBalanceMediator(coreDependencies)
            val accountProvider = LowBalanceComponentImpl.GetAccount(coreDependencies)
            val featuresProviderProvider = LowBalanceComponentImpl.GetFeaturesProvider(coreDependencies)
            val balanceLimiterProvider = LowBalanceComponentImpl.GetBalanceLimiter(coreDependencies)
            val analyticsProvider = SingleProviderFactory(LowBalanceComponentImpl.GetAnalytics(coreDependencies), 2)
            val navigationProvider =
                DoubleCheck.provider(IndexedProviderFactory(LowBalanceComponentImpl.GetNavigator(coreDependencies), 3))
            // Providers are passed in the same order as LowBalanceSmallViewModel's constructor
            // parameters.
            component.lowBalanceSmallViewModelProvider = SixProviderFactory(
                balanceMediatorProvider,
                accountProvider,
                featuresProviderProvider,
                balanceLimiterProvider,
                analyticsProvider,
                navigationProvider,
                1
            )
            component.lowBalanceViewModelProvider = TwoProviderFactory(analyticsProvider, navigationProvider, 1)
            return component
        }
    }
}
