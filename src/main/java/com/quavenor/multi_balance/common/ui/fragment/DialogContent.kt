/*
 * Builds a NavHost whose start and only destination is TRANSFER_MONEY. Its screen comes from
 * TransferMoneyContent(component), and its currency argument is optional and nullable.
 */
package com.quavenor.multi_balance.common.ui.fragment

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.quavenor.core.microservices.billing.response.deposit.CurrencyData
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.multi_balance.common.di.MultiBalanceComponent
import uikit.DialogHostScope

/** The multi-balance dialog's graph: the transfer money route, given the currency under "Args" (the host's own by default). */
@Composable
internal fun DialogContent(navController: NavHostController, component: MultiBalanceComponent, scope: DialogHostScope) {
    // Read once when this composes. If the host fragment has no arguments or no "Args" entry, the
    // route's default is null, which nullable = true allows.
    val hostArgs = ComposeFragment.LocalFragment.current.arguments
    NavHost(navController = navController, startDestination = TRANSFER_MONEY) {
        composable(
            route = TRANSFER_MONEY,
            arguments = listOf(navArgument("Args") {
                type = NavType.ParcelableType(CurrencyData::class.java)
                nullable = true
                defaultValue = hostArgs?.getParcelable<CurrencyData>("Args")
            }),
            content = TransferMoneyContent(component)
        )
    }
}

/**
 * One constant serves as both the start destination and the route, so the two always match.
 */
private const val TRANSFER_MONEY = "transfer_money"
