/*
 * Describes a VERY_HIGH priority local popup holding the state for an option pending-order
 * settings screen. The state is either a create case, with open, expiry and expiration-size times
 * in milliseconds, or an update case, with an order id, amount and balance. Both cases are
 * parcelable, so the state can travel in a Bundle and be read back from the fragment's arguments.
 */
package com.quavenor.popups_api

import android.os.Bundle
import android.os.Parcelable
import com.quavenor.option_pending_orders.settings.ui.OptionPendingOrderSettingsFragment
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class OptionPendingOrderSettingsPopup(
    val state: Companion.OptionPendingOrderSettingsState
) : LocalPopup() {

    /**
     * Fixed regardless of state, so create and update popups rank the same.
     */
    override val priority: PopupPriority
        get() = PopupPriority.VERY_HIGH

    /**
     * The factory below throws IllegalArgumentException with a message naming the ARG_STATE key
     * when the Bundle has no such entry.
     */
    companion object {

        /** The state a settings screen was opened with, from its arguments. */
        fun OptionPendingOrderSettingsState(args: Bundle): OptionPendingOrderSettingsState =
            requireNotNull(args.getParcelable(OptionPendingOrderSettingsFragment.ARG_STATE)) { "no ${OptionPendingOrderSettingsFragment.ARG_STATE}" }

        /**
         * Sealed, so a when over the state covers just the create and update cases; each subclass
         * overrides the shared open properties with its own constructor values.
         */
        sealed class OptionPendingOrderSettingsState(
            open val asset: Asset,
            open val isCall: Boolean,
            open val minProfit: BigDecimal?
        ) : Parcelable {

            @Parcelize
            data class OptionPendingOrderSettingsCreate(
                override val asset: Asset,
                override val isCall: Boolean,
                override val minProfit: BigDecimal?,
                val openAtMs: Long,
                val expireAtMs: Long,
                val expirationSizeMs: Long,
            ) : OptionPendingOrderSettingsState(asset, isCall, minProfit)

            @Parcelize
            data class OptionPendingOrderSettingsUpdate(
                override val asset: Asset,
                override val isCall: Boolean,
                override val minProfit: BigDecimal?,
                val orderId: String,
                val amount: BigDecimal,
                val balanceType: Int,
                val balanceCurrency: Currency,
            ) : OptionPendingOrderSettingsState(asset, isCall, minProfit)
        }
    }
}
