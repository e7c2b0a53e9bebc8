package com.quavenor.core.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the "order executed" notice shows about a placed order: side, asset, instrument type,
 * price, the amount text and the order id.
 */
@Parcelize
data class OrderInfo(
    val isBuy: Boolean,
    val assetId: Int,
    val instrumentType: InstrumentType,
    val price: Double,
    val amountText: String?,
    val orderId: String?,
    val takeProfit: String?,
    val stopLoss: String?,
    val leverage: String?,
) : Parcelable
