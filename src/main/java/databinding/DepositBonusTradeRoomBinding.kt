package databinding

import android.view.View

/** The trade room's deposit bonus indicator, as its view stub inflates it: the indicator view itself. */
class DepositBonusTradeRoomBinding(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View): DepositBonusTradeRoomBinding = DepositBonusTradeRoomBinding(view)
    }
}
