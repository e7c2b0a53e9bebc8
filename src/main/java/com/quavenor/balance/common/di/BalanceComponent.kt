/*
 * Exposes the balance feature's dependency graph, fetched from the application-wide component
 * provider through either the current Compose context or an explicit Context.
 */
package com.quavenor.balance.common.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ApplicationProvider
import balanceapi.BalanceApi
import balancedi.BalanceComponentProvider
import balancedi.BalanceDependencies
import com.quavenor.core.data.mediators.BalanceMediator

interface BalanceComponent : BalanceDependencies {

    val balanceDependencies: BalanceMediator

    val balanceApi: BalanceApi

    companion object {

        @Composable
        internal fun get(): BalanceComponent {
            val context = LocalContext.current
            return get(context)
        }

        /**
         * The cast throws ClassCastException if the provided component does not implement
         * BalanceComponent.
         */
        internal fun get(context: Context): BalanceComponent =
            BalanceComponentProvider.provide(ApplicationProvider.get(context)) as BalanceComponent
    }
}
