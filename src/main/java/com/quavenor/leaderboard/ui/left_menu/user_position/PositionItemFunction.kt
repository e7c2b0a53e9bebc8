/*
 * Adapts a FilterSelectorDelegate to a one-argument function by forwarding each PositionItem it
 * receives to the delegate's onPositionSelected.
 */
package com.quavenor.leaderboard.ui.left_menu.user_position

import leftmenu.FilterSelectorDelegate
import positions.PositionItem

internal class PositionItemFunction(private val receiver: FilterSelectorDelegate) : Function1<PositionItem, Unit> {
    override fun invoke(p1: PositionItem) {
        receiver.onPositionSelected(p1)
    }
}
