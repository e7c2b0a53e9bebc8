/*
 * Stateless click action that opens the trade room from the IQFragment passed in; any other
 * argument throws ClassCastException.
 */
package com.quavenor.tradinghistory.details

import com.quavenor.app.AppRouter
import com.quavenor.core.ResourceUtils
import com.quavenor.core.ui.fragment.IQFragment

internal object TradeRoomAction: Function1<Any, Unit> {

    override fun invoke(p1: Any){
        ResourceUtils.navigation()
        AppRouter.openTradeRoom(p1 as IQFragment)
    }
}
