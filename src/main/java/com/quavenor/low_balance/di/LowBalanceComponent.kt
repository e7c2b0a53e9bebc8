/*
 * Dagger component for the low-balance feature, depending on both CoreDependencies and
 * LowBalanceAppDependencies. get finds the application component through the given Context and
 * pulls both dependency sets from it. It then builds a new component on every call.
 */
package com.quavenor.low_balance.di

import android.content.Context
import app.ApplicationProvider
import le.AppContextFactory
import le.CoreDependencies
import dagger.Component
import lowbalancedeps.LowBalanceAppDependencies
import lowbalancedeps.LowBalanceAppProvider

@Component(
    dependencies = [
        CoreDependencies::class,
        LowBalanceAppDependencies::class
    ])
internal interface LowBalanceComponent {

    companion object {
        fun get(ctx: Context): LowBalanceComponent {
            val appComponent = ApplicationProvider.getAppComponent(ctx)
            val coreDependencies = AppContextFactory.getCoreDependencies(appComponent)
            val lowBalanceAppDependencies = LowBalanceAppProvider.getLowBalanceAppDependencies(appComponent)
            // Both dependency setters must run before build(), because Dagger's generated builder
            // fails on any declared component dependency that was not supplied.
            return DaggerLowBalanceComponent.builder()
                .coreDependencies(coreDependencies)
                .lowBalanceAppDependencies(lowBalanceAppDependencies)
                .build()
        }
    }
}
