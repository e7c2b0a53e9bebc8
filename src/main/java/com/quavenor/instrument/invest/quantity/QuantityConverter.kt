package com.quavenor.instrument.invest.quantity

/** Turns a share quantity into the money it costs. */
fun interface QuantityConverter {
    /** What [qty] shares cost at [price], with [rate] the asset currency's value in the balance's currency. */
    fun convert(qty: Double, price: Double, rate: Double): Double

    companion object {
        @JvmField
        val Default = QuantityConverter { qty, price, rate -> qty * price * rate }
    }
}
