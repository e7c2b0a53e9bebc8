/*
 * Builds the destination content for the transfer money screen. It reads the parcelable from the
 * back stack entry's arguments and passes it on as the currency. If the entry has no arguments or
 * no parcelable, requireNotNull throws IllegalArgumentException, and a value of another type fails
 * the cast.
 */
package com.quavenor.multi_balance.common.ui.fragment

import android.os.Build
import android.os.Parcelable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.quavenor.core.microservices.billing.response.deposit.CurrencyData
import unnamed.ParcelableArgs
import com.quavenor.multi_balance.common.di.MultiBalanceComponent
import com.quavenor.multi_balance.transfer_money.MultiBalanceTransferMoneyScreen

/**
 * Route content that reads the [CurrencyData] passed under the "Args" key and shows the transfer money screen.
 */
internal fun TransferMoneyContent(
    component: MultiBalanceComponent
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    val arguments = requireNotNull(entry.arguments)
    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
        // On API 33 and above the read goes through ParcelableArgs, because the untyped
        // Bundle.getParcelable is deprecated from that level.
        ParcelableArgs.read(arguments)
    } else {
        arguments.getParcelable("Args")
    }
    requireNotNull(parcelable) { "Required value 'Args' was null" }
    component.MultiBalanceTransferMoneyScreen(currency = parcelable as CurrencyData)
}
