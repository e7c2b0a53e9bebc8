/*
 * Names the two switcher kinds; isTakeProfit is true only for TAKE_PROFIT.
 */
package com.quavenor.tpsl.isolated.switcherstate

enum class SwitcherType {
    TAKE_PROFIT,
    STOP_LOSS;

    fun isTakeProfit() = this == TAKE_PROFIT
}
