package tradingpopups

/** The trade room's popups a deal panel opens. */
interface TradingPopups {
    fun showPendingOrders()

    fun showMinAmountPopup(formattedMinAmount: String)

    fun openTradingPopup()

    fun showLowBalancePopup()
}
