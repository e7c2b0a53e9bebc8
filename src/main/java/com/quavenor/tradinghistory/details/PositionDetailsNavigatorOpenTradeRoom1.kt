/*
 * Singleton function object that prepares navigation and then opens the trade room from the
 * fragment's activity.
 */
package com.quavenor.tradinghistory.details

import app.modules.context.prepareNavigation
import app.modules.core.traderoom.TradeRoomNavigation
import com.quavenor.core.ext.act
import com.quavenor.core.ui.fragment.IQFragment

object PositionDetailsNavigatorOpenTradeRoom1 : (IQFragment) -> Unit  {
    override fun invoke(fragment: IQFragment) {
        prepareNavigation()
        TradeRoomNavigation.open(fragment.act)
    }
}
