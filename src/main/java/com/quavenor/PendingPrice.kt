package com.quavenor

/**
 * The price of a pending deal chosen on the chart or the panel: [value] null is a market deal;
 * [isCall] the side it was chosen for; [isSet] whether it was chosen rather than the default.
 */
data class PendingPrice(val value: Double?, val isCall: Boolean, val isSet: Boolean) {
    /** A price that names a level (not a market deal). */
    val isValid: Boolean get() = value != null

    companion object {
        /** No pending price: a market deal. */
        @JvmField val market = PendingPrice(null, true, false)

        /** A market deal chosen on purpose. */
        @JvmField val marketSet = PendingPrice(null, true, true)
    }
}
