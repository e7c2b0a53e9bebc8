package gn

import details.BodyState

/**
 * The body of an open margin (CFD, forex, crypto) position: the information page (asset, direction,
 * expiration, leverage, quantity, margin, fees, commission; an empty value hides its row) and the
 * settings page (stop loss and take profit, each with whether it is set).
 */
data class CfdState(
    val instrumentName: String,
    val isCall: Boolean,
    val expiration: String,
    val leverage: String,
    val quantity: String,
    val marginTitle: String,
    val margin: String,
    val overnightFee: String,
    val custodialFee: String,
    val commission: String,
    val stopLoss: String,
    val stopLossActive: Boolean,
    val takeProfit: String,
    val takeProfitActive: Boolean
) : BodyState
