/*
 * Names the four take-profit and stop-loss info tips and maps each to its description string. For
 * stop loss, take profit and pips, a true isPointsState picks the points wording and false picks
 * the pips wording, while money always gets one text.
 */
package com.quavenor.tpsl

import com.quavenor.R

enum class TpslTip {
    STOP_LOSS,
    TAKE_PROFIT,
    PIPS,
    MONEY;

    companion object {
        fun getTextResId(type: TpslTip, isPointsState: Boolean): Int = when (type) {
            STOP_LOSS -> {
                if (isPointsState) {
                    R.string.stop_loss_points_info_description
                } else {
                    R.string.stop_loss_pips_info_description
                }
            }
            TAKE_PROFIT -> {
                if (isPointsState) {
                    R.string.take_profit_points_info_description
                } else {
                    R.string.take_profit_pips_info_description
                }
            }
            PIPS -> {
                if (isPointsState) {
                    R.string.points_info_description
                } else {
                    R.string.pips_info_description
                }
            }
            MONEY -> R.string.tpsl_money_info_description
        }
    }
}
