/*
 * Gives access to the pending orders repository and view model factory. Both companion getters
 * look up the shared holder with an app context built from a Context; the Composable getter takes
 * that Context from LocalContext.
 */
package com.quavenor.option_pending_orders.common.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import component.OptionPendingOrdersApi
import component.OptionPendingOrdersComponentHolder
import component.OptionPendingOrdersViewModelFactory
import le.AppContextFactory
import orders.PendingOrdersRepository

interface OptionPendingOrdersComponent : OptionPendingOrdersApi {

    val repository: PendingOrdersRepository

    val viewModelFactory: OptionPendingOrdersViewModelFactory

    companion object {
        @Composable
        fun get(): OptionPendingOrdersComponent =
                get(LocalContext.current)

        /**
         * The cast throws ClassCastException if the holder returns an object that does not
         * implement this interface.
         */
        fun get(ctx: Context): OptionPendingOrdersComponent =
                OptionPendingOrdersComponentHolder.get(AppContextFactory.get(ctx)) as OptionPendingOrdersComponent
    }
}
