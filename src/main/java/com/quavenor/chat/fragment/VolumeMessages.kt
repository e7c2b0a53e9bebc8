/*
 * Builds the global room's not-enough-volume message, with the current volume formatted as money
 * rounded down and the required minimum as an amount.
 */
package com.quavenor.chat.fragment

import com.quavenor.R
import com.quavenor.chat.ChatState
import com.quavenor.chat.Resourcer
import java.math.RoundingMode
import unnamed.NumberFormats

object VolumeMessages {
    fun buildNotEnoughVolumeMessage(resourcer: Resourcer, state: ChatState): String {
        return resourcer.getString(
            R.string.trading_volume_is_not_big_enough,
            NumberFormats.formatMoney(state.tradingVolume, 0, "$%s", false, false, false, RoundingMode.DOWN, 765),
            NumberFormats.formatAmount(state.minVolume)
        )
    }
}
