package com.quavenor.option_pending_orders.common.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import component.OptionPendingOrdersApi
import component.OptionPendingOrdersComponentHolder
import component.OptionPendingOrdersViewModelFactory
import core.CoreComponentProvider
import orders.PendingOrdersRepository

interface OptionPendingOrdersComponent : OptionPendingOrdersApi {

    val repository: PendingOrdersRepository

    val viewModelFactory: OptionPendingOrdersViewModelFactory

    companion object {
        @Composable
        fun get(): OptionPendingOrdersComponent =
                get(LocalContext.current)

        fun get(ctx: Context): OptionPendingOrdersComponent =
                OptionPendingOrdersComponentHolder.get(CoreComponentProvider.get(ctx)) as OptionPendingOrdersComponent
    }
}
