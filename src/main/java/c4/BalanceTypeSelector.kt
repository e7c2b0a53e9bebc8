package c4

import pb.TradeAnalyticsTracker

/** Reports the balance type picked in the balances menu (1 real, 2 tournament, 4 practice). */
class BalanceTypeSelector {
    val tracker = TradeAnalyticsTracker()

    fun select(type: Int) = tracker.trackValueEvent("traderoom_balance-type", type.toDouble())
}
