package app.modules.core.traderoom

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** The trade room is the root screen of its activity: opening it closes the screens over it. */
object TradeRoomNavigation {
    fun open(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        if (!fm.isStateSaved) fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
