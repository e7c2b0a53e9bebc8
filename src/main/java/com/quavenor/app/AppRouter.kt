package com.quavenor.app

import androidx.fragment.app.Fragment
import app.modules.core.traderoom.TradeRoomNavigation

/** App-wide routes. */
object AppRouter {
    /** The app's router (this object), as older callers reach it. */
    @JvmStatic
    val router: AppRouter get() = this

    /** Back to the trade room, closing the screens opened over it. */
    fun openTradeRoom(fragment: Fragment) {
        TradeRoomNavigation.open(fragment.requireActivity())
    }
}
