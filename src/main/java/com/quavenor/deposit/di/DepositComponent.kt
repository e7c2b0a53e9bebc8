/*
 * Resolves the deposit component from an Android context. It looks up the application component,
 * passes it to the app context and balance component providers, and returns a new
 * DepositComponentImpl holding a DepositFactory.
 */
package com.quavenor.deposit.di

import android.content.Context
import app.ApplicationProvider
import balancedi.BalanceComponentProvider
import le.AppContextFactory
import dagger.internal.InstanceFactory
import depositdi.DepositComponentImpl
import depositdi.DepositFactory

interface DepositComponent {

    companion object {
        fun get(ctx: Context): DepositComponent {
            val component = ApplicationProvider.get(ctx)

            // The results of these two lookups are discarded; only the calls run before the
            // implementation is built.
            AppContextFactory.from(component)
            BalanceComponentProvider.get(component)

            return DepositComponentImpl().apply {
                // InstanceFactory wraps this single DepositFactory, so every read through
                // factoryHolder yields the same instance.
                factoryHolder = InstanceFactory.create(DepositFactory())
            }
        }
    }
}
