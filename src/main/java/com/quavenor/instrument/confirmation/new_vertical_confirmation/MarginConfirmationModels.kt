package com.quavenor.instrument.confirmation.new_vertical_confirmation

import android.content.res.Resources
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.core.util.Optional
import java.math.BigDecimal
import java.math.RoundingMode

/** A buy or sell press on the margin confirmation: the order it places. */
data class BuyEvent(
    val isBuy: Boolean,
    val quantity: Double,
    val pendingPrice: Double?,
    val takeProfit: TPSLLevel?,
    val stopLoss: TPSLLevel?,
    val isOneClick: Boolean,
)

/** What the confirmation does once an order was sent. */
sealed class ConfirmationAction {
    /** The order was placed: the confirmation closes. */
    object Close : ConfirmationAction()

    /** The order failed with [error]: the confirmation stays and tells it. */
    data class Error(val error: Throwable) : ConfirmationAction()
}

/** The take profit, stop loss and pending price an order goes with (each empty when not set). */
data class OrderLimits(
    val takeProfit: Optional<TPSLLevel>,
    val stopLoss: Optional<TPSLLevel>,
    val deferredPrice: Optional<Double>,
)

/** What the confirmation's keyboard shows: the keypad or the preset amounts. */
enum class KeyboardState { KEYPAD, PRESET }

/** The margin confirmation's analytics. */
interface ConfirmationAnalytics

/** Where the margin confirmation leads. */
interface ConfirmationRouter

/** Prices as the confirmation shows them: the title ("Buy price"), then the price with the asset's decimals. */
class PriceFormatter(private val resources: Resources) {
    fun format(titleResId: Int?, price: Double, precision: Int): String {
        val text = BigDecimal.valueOf(price).setScale(precision.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
        return if (titleResId == null) text else resources.getString(titleResId) + " " + text
    }
}
