package com.quavenor.tpsl.cross.usecase

import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType

/** What a TP/SL conversion is about: the deal ([params]) and its side. */
data class CrossCalcRequest(val params: TpslParams, val switcherType: SwitcherType) {
    /** +1 for a long deal, −1 for a short one. */
    val direction: Int get() = if (params.isLong) 1 else -1
}

fun TpslParams.crossCalcRequest(switcherType: SwitcherType): CrossCalcRequest = CrossCalcRequest(this, switcherType)

@JvmName("crossCalcRequestOf")
fun crossCalcRequest(params: TpslParams, switcherType: SwitcherType): CrossCalcRequest = params.crossCalcRequest(switcherType)
