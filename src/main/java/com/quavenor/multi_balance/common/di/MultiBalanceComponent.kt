/*
 * Gives the multi-balance feature its store, router and cash box by binding this interface through
 * the application provider for a context. The composable overload takes that context from the
 * current composition, so it can only be called inside composable code.
 */
package com.quavenor.multi_balance.common.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ApplicationProvider
import components.PagerInspectionLambda
import component.FeatureComponent
import components.bind
import routing.CashBox
import routing.Router

interface MultiBalanceComponent : FeatureComponent {

    companion object {

        @Composable
        fun get(): MultiBalanceComponent = get(ctx = LocalContext.current)

        fun get(ctx: Context): MultiBalanceComponent =
            ApplicationProvider.get(ctx).bind<MultiBalanceComponent>()
    }

    val store: PagerInspectionLambda

    val router: Router

    val cashBox: CashBox
}
