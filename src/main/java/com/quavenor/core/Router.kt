package com.quavenor.core

import android.content.Context
import androidx.fragment.app.Fragment
import com.quavenor.core.data.model.InstrumentType

/** The app's common router: opens its target from the given fragment. */
interface Router {
    fun navigate(fragment: Fragment)

    /** Opens the popup [target] over the trade room. */
    fun openPopup(context: Context, target: Target.Popup)

    fun openInstrumentDetails(context: Context, instrumentType: InstrumentType)

    fun openTradingPopup(context: Context)

    fun openTradingSettings(context: Context)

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
