package com.quavenor.overlay

import com.quavenor.tpsl.isolated.TpslNavigation
import com.quavenor.tpsl.isolated.TpslNavigationChannel
import javax.inject.Provider

/** Makes the navigation of a TP/SL dialog overlay (a new one per dialog); [id] names the binding. */
class OverlayFactory(private val quotes: Provider<*>, private val id: Int) : Provider<TpslNavigation> {
    override fun get(): TpslNavigation = TpslNavigationChannel()
}
