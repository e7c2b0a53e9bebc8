package com.quavenor.deposit.failure

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.util.CurrencyFormatter
import dagger.internal.Factory
import le.CoreDependencies
import javax.inject.Provider

/** The failure screen's graph, as [DepositFailureComponent.create] wires it. */
class DepositFailureComponentImpl : DepositFailureComponent {
    lateinit var factoryHolder: Factory<DepositFailureViewModelFactory>

    class AnalyticsProvider(private val deps: CoreDependencies) : Provider<IQAnalytics> {
        override fun get(): IQAnalytics = deps.analytics()
    }

    class BalancesProvider(private val deps: CoreDependencies) : Provider<BalanceMediator> {
        override fun get(): BalanceMediator = deps.balanceProvider()
    }

    class CurrenciesProvider(@Suppress("unused") private val deps: CoreDependencies) : Provider<CurrencyFormatter> {
        override fun get(): CurrencyFormatter = CurrencyFormatter
    }
}

/** The value a holder made by [ae0.ViewModelHolder] keeps. */
internal val <T> Factory<T>.instance: T get() = get()
