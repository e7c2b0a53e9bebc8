package com.quavenor.tradinghistory

import androidx.fragment.app.Fragment
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.tradinghistory.details.PositionDetailAction

/** Navigation from the trading history. */
interface TradingHistoryNavigation {
    /** Opens the details of a closed position. */
    fun openPositionDetails(fragment: Fragment, position: PortfolioPosition)

    /** Leaves the trading history. */
    fun close(fragment: Fragment)

    companion object : TradingHistoryNavigation {
        override fun openPositionDetails(fragment: Fragment, position: PortfolioPosition) {
            PositionDetailAction(position).invoke(fragment)
        }

        override fun close(fragment: Fragment) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
