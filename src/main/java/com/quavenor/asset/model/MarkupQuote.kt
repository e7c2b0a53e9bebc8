package com.quavenor.asset.model

/**
 * A quote of an asset with the instrument's markup applied: the ask (buy) and bid (sell) prices
 * and the mid value, at [time] (ms).
 */
data class MarkupQuote(
    val assetId: Int = 0,
    val time: Long = 0L,
    val ask: Double = 0.0,
    val bid: Double = 0.0,
    val value: Double = (ask + bid) / 2,
) {
    /** The price a deal is bought at. */
    val buyPrice: Double get() = ask

    /** The price a deal is sold at. */
    val sellPrice: Double get() = bid

    /** The gap between the buy and sell prices. */
    val spread: Double get() = ask - bid
}
