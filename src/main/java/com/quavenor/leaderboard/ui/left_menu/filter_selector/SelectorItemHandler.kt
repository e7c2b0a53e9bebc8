/*
 * Click handler for a selector row: applies the chosen filter through the delegate, then empties
 * the use case's item list.
 */
package com.quavenor.leaderboard.ui.left_menu.filter_selector

import vx.FilterSelectorDelegate
import zx.FilterSelectorItem

class SelectorItemHandler(private val receiver: FilterSelectorDelegate) :
    (FilterSelectorItem<*>) -> Unit {
    override fun invoke(selectorItem: FilterSelectorItem<*>) {
        receiver.selector.selectFilter(selectorItem.item)
        receiver.filterSelectorUseCase.clear()
    }
}
