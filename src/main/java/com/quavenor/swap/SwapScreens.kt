package com.quavenor.swap

import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.position.Position

/** The overnight-fee (swap) screens. */
interface SwapScreens {
    fun overnightHistory(position: Position): NavigatorEntry

    companion object {
        val instance: SwapScreens = object : SwapScreens {
            // The swap-history module registers itself through ISwapHistoryModule.init.
            override fun overnightHistory(position: Position): NavigatorEntry = ISwapHistoryModule.instance.navEntry(position)
        }
    }
}
