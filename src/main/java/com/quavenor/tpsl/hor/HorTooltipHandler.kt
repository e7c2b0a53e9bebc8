package com.quavenor.tpsl.hor

import com.quavenor.tpsl.TpslTip

/**
 * Binds the money tip to both money info icons, and the pips tip with the received description to
 * both pips info icons. A non-String value throws.
 */
internal class HorTooltipHandler(private val controller: HorMarginTpslController) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val baseDescription = value as String

        controller.tooltips.bindTip(TpslTip.MONEY, false, controller.slBinding.moneyInfo, controller.tpBinding.moneyInfo)
        controller.tooltips.bindTipText(
            TpslTip.PIPS,
            baseDescription,
            controller.slBinding.pipsInfo,
            controller.tpBinding.pipsInfo
        )
    }
}
