package vx

import zx.LeaderboardFilterSelectorUseCase

/**
 * The leaderboard panel's selector rows as their tap handler
 * (`leaderboard/ui/left_menu/filter_selector/SelectorItemHandler`) sees them: [selector] applies
 * the picked value, [filterSelectorUseCase] closes the selector.
 */
interface FilterSelectorDelegate {
    val selector: FilterSelector
    val filterSelectorUseCase: LeaderboardFilterSelectorUseCase

    fun interface FilterSelector {
        fun selectFilter(filter: Any?)
    }
}
