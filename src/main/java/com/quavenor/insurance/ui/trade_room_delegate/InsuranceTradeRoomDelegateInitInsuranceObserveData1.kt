/*
 * Wraps a function so that null inputs are dropped and non-null ones are forwarded.
 */
package com.quavenor.insurance.ui.trade_room_delegate

class InsuranceTradeRoomDelegateInitInsuranceObserveData1(private val f: (Any) -> Unit) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        o?.let { f(it) }
    }
}
