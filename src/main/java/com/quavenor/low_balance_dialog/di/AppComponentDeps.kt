package com.quavenor.low_balance_dialog.di

import app.AppComponent
import app.component
import le.CoreDependencies
import lowbalance.LowBalanceNavigationDeps

/** The core's dependency set of the app. */
internal fun AppComponent.getCoreDependencies(): CoreDependencies = coreDependencies()

/** The app-wide low balance navigation dependencies, made once per app. */
internal fun AppComponent.getLowBalanceNavigationDeps(): LowBalanceNavigationDeps =
    component<LowBalanceAppComponent> { LowBalanceAppComponent.get(coreDependencies()) }
