package leftmenu

import positions.PositionItem
import userstatus.WinnerItem

/**
 * What the leaderboard panel's user-position rows call back when one is picked
 * (`leaderboard/ui/left_menu/user_position/PositionItemFunction`, `WinnerItemFunction`).
 */
interface FilterSelectorDelegate {
    fun onPositionSelected(item: PositionItem)

    fun onWinnerSelected(item: WinnerItem)
}
