/*
 * Dagger component that exposes LowBalanceAppDependencies and takes CoreDependencies as its only
 * dependency. get builds a new component through the generated builder on each call.
 */
package com.quavenor.low_balance.di

import le.CoreDependencies
import dagger.Component
import lowbalancedeps.LowBalanceAppDependencies

@Component(dependencies = [CoreDependencies::class])
interface LowBalanceAppComponent : LowBalanceAppDependencies {

    companion object {
        fun get(coreDependencies: CoreDependencies): LowBalanceAppComponent {
            return DaggerLowBalanceAppComponent.builder()
                .coreDependencies(coreDependencies)
                .build()
        }
    }
}
