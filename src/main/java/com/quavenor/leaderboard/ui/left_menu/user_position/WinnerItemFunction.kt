/*
 * Adapts a FilterSelectorDelegate to a one-argument function by forwarding each WinnerItem it
 * receives to the delegate's onWinnerSelected.
 */
package com.quavenor.leaderboard.ui.left_menu.user_position

import leftmenu.FilterSelectorDelegate
import userstatus.WinnerItem

internal class WinnerItemFunction(private val receiver: FilterSelectorDelegate) : Function1<WinnerItem, Unit> {
    override fun invoke(p1: WinnerItem) {
        receiver.onWinnerSelected(p1)
    }
}
