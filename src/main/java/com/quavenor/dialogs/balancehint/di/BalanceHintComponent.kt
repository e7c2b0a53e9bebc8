/*
 * Builds a BalanceHintComponent from the app-wide component reached through a Context. It wires a
 * BalanceHintFactory with two providers over the core dependencies and a module provider.
 */
package com.quavenor.dialogs.balancehint.di

import android.content.Context
import app.appComponent
import balancehint.BalanceHintFactory
import balancehint.BalanceHintModule
import balancehintdi.BalanceHintComponentImpl
import coredeps.coreDependencies
import dagger.internal.DoubleCheck
import features.featureComponent

/**
 * DI component of BalanceHint component
 */
interface BalanceHintComponent {

    companion object {
        fun get(ctx: Context): BalanceHintComponent {
            val appComponent = ctx.appComponent()
            val deps = appComponent.coreDependencies()
            appComponent.featureComponent()

            // Each call makes a new component. Its factory is assigned before it is returned.
            // DoubleCheck makes the module provider hand back one cached instance on every get
            // after the first.
            val component = BalanceHintComponentImpl()
            component.factory = BalanceHintFactory(
                BalanceHintComponentImpl.CoreDependencyProvider(deps),
                BalanceHintComponentImpl.CoreServiceProvider(deps),
                DoubleCheck.provider(BalanceHintModule.Default)
            )
            return component
        }
    }
}
