package com.quavenor.swap

import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.swap.history.SwapHistoryBottomSheet

/** The overnight-fee (swap) screens. */
interface SwapScreens {
    fun overnightHistory(position: Position): NavigatorEntry

    companion object {
        val instance: SwapScreens = object : SwapScreens {
            override fun overnightHistory(position: Position): NavigatorEntry = SwapHistoryBottomSheet.navEntry(position)
        }
    }
}
