package traderoom

/** The trade room's notifications a deal panel raises: the minimum-amount popup. */
interface BenefitItem {
    fun showTradeMinAmountPopup(formattedMinAmount: String)
}
