package tpsl

import com.quavenor.core.microservices.trading.response.position.TPSLKind

/** Taps on one TP/SL block of the trade-room panel (take profit or stop loss). */
interface TpslAnalytics {
    fun trackDropdownClick(type: TPSLKind)
    fun trackOpenBlock(type: TPSLKind)
    fun trackInfoClick()
    fun trackPlusClick(type: TPSLKind)
    fun trackMinusClick(type: TPSLKind)
    fun trackSwipeEnabled(enabled: Boolean)
}
