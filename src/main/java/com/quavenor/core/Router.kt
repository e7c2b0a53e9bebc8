package com.quavenor.core

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.data.model.InstrumentType
import deposit.DepositNavigator

/** The app's common router: opens its target from the given fragment. */
interface Router {
    fun navigate(fragment: Fragment)

    /** Opens the popup [target] over the trade room. */
    fun openPopup(context: Context, target: Target.Popup)

    fun openInstrumentDetails(context: Context, instrumentType: InstrumentType)

    fun openTradingPopup(context: Context)

    fun openTradingSettings(context: Context)

    /** Opens the deposit flow over [fragment]'s activity, opened from [source]; [args] are the flow's extras, if any. */
    fun openDeposit(fragment: Fragment, source: DepositOpenedSource, args: Bundle?) =
        DepositNavigator.openDeposit(fragment.requireActivity(), source, args)

    /** What the router opens. */
    sealed class Target {
        sealed class Popup : Target() {
            /** A feature's popup; [key] is also the tag of its screen. */
            data class Feature(val key: String) : Popup() {
                companion object {
                    const val OPTION_PENDING_ORDERS = "option_pending_orders"
                }
            }
        }
    }
}
