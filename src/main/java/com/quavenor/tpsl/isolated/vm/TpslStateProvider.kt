package com.quavenor.tpsl.isolated.vm

import com.quavenor.tpsl.api.Tpsl

/** What a TP/SL editor gives its dialog: whether Save is allowed and the TP/SL to save. */
interface TpslStateProvider {
    val isButtonEnabled: Boolean
    fun getTpsl(): Tpsl?
}
