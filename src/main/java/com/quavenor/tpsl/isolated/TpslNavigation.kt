package com.quavenor.tpsl.isolated

import com.quavenor.tpsl.api.Tpsl

/** Where a TP/SL dialog goes: back after a successful save (with what was saved), or closed. */
interface TpslNavigation {
    fun onSaved(tpsl: Tpsl?)
    fun close()
}
