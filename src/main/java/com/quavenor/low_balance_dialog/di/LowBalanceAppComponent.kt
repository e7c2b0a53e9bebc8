/*
 * Supplies an empty LowBalanceNavigationDeps implementation, and get does not use the core
 * dependencies it receives.
 */
package com.quavenor.low_balance_dialog.di

import le.CoreDependencies
import lowbalance.LowBalanceNavigationDeps

interface LowBalanceAppComponent : LowBalanceNavigationDeps {
    companion object {
        fun get(coreDependencies: CoreDependencies): LowBalanceAppComponent = object : LowBalanceAppComponent {}
    }
}
