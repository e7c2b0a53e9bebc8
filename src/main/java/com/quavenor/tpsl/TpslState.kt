/*
 * Holds everything the take-profit and stop-loss editing screen shows for one asset: quote,
 * existing levels, both limit states and, for pending orders, the edited price and quantity.
 * getPrecision supplies decimal places per input type and is passed into each LimitState's
 * isPriceChanged by isModified. isModified combines those limit checks with the pending order
 * edits to decide whether anything differs from what already exists, and getLimitState picks one
 * of the two limits by flag.
 */
package com.quavenor.tpsl

import assets.BalanceMediator
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.LazyString
import com.quavenor.core.features.marginal.MarginalExpiry
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.marginengine.response.StopLevels
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.portfolio.position.Order
import java.math.BigDecimal
import numbers.isPriceEqual

/**
 * Main state for hor tpsl change screen.
 *
 * @property asset Current traded asset.
 * @property quote Traded asset quote.
 * @property inputType Current selected input type.
 * @property existedTpsl Existing take profit and stop loss levels.
 */
data class TpslState(
        val inputType: TPSLKind,
        val isTakeProfitInput: Boolean?,

        val isEditing: Boolean,

        val asset: MarginAsset,
        val quote: MarkupQuote?,
        val fixedPrice: Double?,
        val currency: Currency,
        val stopLevels: StopLevels?,

        val existedTpsl: ExistedTpsl,
        val pipValue: BigDecimal,

        val takeProfit: LimitState,
        val stopLoss: LimitState,

        val pendingOrder: Order?,
        val pendingMargin: BigDecimal?,
        val editedPendingPrice: Double?,
        val editedPendingQuantity: Double?,

        val error: LazyString?,
        val leverage: Int = 1
) {
    companion object {
        /**
         * Default empty state.
         */
        val EMPTY_TPSL_STATE = TpslState(
                TPSLKind.UNKNOWN,
                null,
                isEditing = false,
                asset = BalanceMediator.defaultAsset,
                quote = null,
                fixedPrice = null,
                currency = Currency.EMPTY,
                stopLevels = null,

                existedTpsl = ExistedTpsl.EMPTY_TPSL,
                pipValue = BigDecimal.ZERO,

                takeProfit = LimitState.EMPTY_LIMIT_STATE,
                stopLoss = LimitState.EMPTY_LIMIT_STATE,

                pendingOrder = null,
                pendingMargin = null,
                editedPendingPrice = null,
                editedPendingQuantity = null,

                error = null
        )
    }

    /**
     * Prefers the user-edited price, then the order's invest value, and falls back to 0.0 when
     * there is no order.
     */
    val pendingPrice: Double
        get() = editedPendingPrice ?: pendingOrder?.invest ?: 0.0

    /**
     * Same fallback order as pendingPrice, using the order's count instead.
     */
    val pendingQuantity: Double
        get() = editedPendingQuantity ?: pendingOrder?.count ?: 0.0

    /**
     * Returns the precision used for values of the given input type.
     */
    fun getPrecision(type: TPSLKind): Int {
        // Percent values use one decimal place, PNL uses the currency's precision, expiration
        // comes from MarginalExpiry, and every other kind uses the asset's minor units.
        return when (type) {
            TPSLKind.PERCENT -> 1
            TPSLKind.PRICE -> asset.minorUnits
            TPSLKind.PIPS -> asset.minorUnits
            TPSLKind.PNL -> currency.precision
            TPSLKind.DELTA -> asset.minorUnits
            TPSLKind.EXPIRATION -> MarginalExpiry.expiryPrecision(asset)
            TPSLKind.QUANTITY -> asset.minorUnits
            TPSLKind.UNKNOWN -> asset.minorUnits
        }
    }

    /**
     * Returns true when a limit or the pending order's price or quantity differs from the existing values.
     *
     * @param checkBoth If true, both limits are checked, otherwise only the one selected by [isTakeProfit].
     */
    fun isModified(price: Double, isTakeProfit: Boolean, checkBoth: Boolean, inverse: Boolean): Boolean {
        //The empty state is never modified.
        if (this == EMPTY_TPSL_STATE) {
            // Data class equality compares every field, so only a state identical to the empty one
            // is skipped here.
            return false
        }

        val pricePrecision = MarginalExpiry.pricePrecision(asset)
        val minorUnits = asset.minorUnits
        val scale = asset.pipsScale

        val existedOrderPrice = pendingOrder?.invest
        val existedOrderAmount = pendingOrder?.count
        // When checkBoth is false, only the limit picked by isTakeProfit is checked and the other
        // counts as unchanged; for example, isTakeProfit false skips the take profit entirely.
        val isTPChanged = if (!checkBoth) {
            if (isTakeProfit) {
                takeProfit.isPriceChanged(existedTpsl.takeProfitLevel, price, pipValue, scale, inverse, ::getPrecision)
            } else {
                false
            }
        } else {
            takeProfit.isPriceChanged(existedTpsl.takeProfitLevel, price, pipValue, scale, inverse, ::getPrecision)
        }
        val isSLChanged = if (!checkBoth) {
            if (!isTakeProfit) {
                stopLoss.isPriceChanged(existedTpsl.stopLossLevel, price, pipValue, scale, inverse, ::getPrecision)
            } else {
                false
            }
        } else {
            stopLoss.isPriceChanged(existedTpsl.stopLossLevel, price, pipValue, scale, inverse, ::getPrecision)
        }
        // Pending order edits count only when both the edited value and the order's own value
        // exist. Quantity is compared at the asset's price precision and the price at its minor
        // units.
        return isTPChanged || isSLChanged
                || editedPendingQuantity != null && existedOrderAmount != null && !existedOrderAmount.isPriceEqual(editedPendingQuantity, pricePrecision)
                || editedPendingPrice != null && existedOrderPrice != null && !existedOrderPrice.isPriceEqual(editedPendingPrice, minorUnits)
    }

    fun getLimitState(isTakeProfit: Boolean): LimitState {
        return if (isTakeProfit) takeProfit else stopLoss
    }
}
