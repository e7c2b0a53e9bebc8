package com.quavenor.view.toppanel.model

import android.view.View
import buttonstyle.disable
import buttonstyle.enable
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import sellbutton.SellButtonSource

/**
 * Top panel sell button state
 *
 */
internal enum class SellButtonState {
    /**
     * Sell button is enabled
     */
    ENABLED,

    /**
     * Sell button is disabled
     */
    DISABLED,

    /**
     * Sell button is hidden
     */
    HIDDEN;

    companion object {
        /**
         * Apply sell button state
         *
         * @param closeProfitContainer Shown unless the state is [HIDDEN]
         * @param sellContainer Shown unless the state is [HIDDEN]
         * @param buttonView Sell button view
         */
        fun SellButtonState.applyState(closeProfitContainer: View, sellContainer: View, buttonView: View) {
            when (this) {
                ENABLED -> {
                    buttonView.enable()
                    sellContainer.visibility = View.VISIBLE
                    closeProfitContainer.visibility = View.VISIBLE
                }
                DISABLED -> {
                    buttonView.disable()
                    sellContainer.visibility = View.VISIBLE
                    closeProfitContainer.visibility = View.VISIBLE
                }
                // HIDDEN only hides the two containers and leaves the button's enabled state as it
                // was.
                HIDDEN -> {
                    sellContainer.visibility = View.GONE
                    closeProfitContainer.visibility = View.GONE
                }
            }
        }

        /**
         * ENABLED outranks DISABLED, which outranks HIDDEN, and argument order does not matter.
         * For example, DISABLED with HIDDEN gives DISABLED, and HIDDEN with HIDDEN gives HIDDEN.
         */
        fun combineStates(one: SellButtonState, another: SellButtonState): SellButtonState {
            return when {
                one == ENABLED || another == ENABLED -> ENABLED
                one == DISABLED || another == DISABLED -> DISABLED
                else -> HIDDEN
            }
        }

        /**
         * Get sell button state for given [SellButtonSource] and asset.
         *
         * @receiver [SellButtonSource]
         * @param asset Asset to check
         *
         * @return [SellButtonState]
         */
        fun SellButtonSource.getButtonState(asset: Asset?): SellButtonState {
            return when (instrument.type) {
                // Blitz instruments always hide the button, whatever the asset's availability.
                InstrumentType.BLITZ_INSTRUMENT -> {
                    HIDDEN
                }
                else -> {
                    // The asset may be null; isAvailable alone decides between ENABLED and
                    // DISABLED.
                    if (isAvailable(asset)) ENABLED else DISABLED
                }
            }
        }
    }
}
