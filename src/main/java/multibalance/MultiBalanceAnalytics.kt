package multibalance

import com.quavenor.multi_balance.common.data.analytics.MultiBalanceAnalyticsSource

/** Events of the multi-currency balances: popup shows and clicks, money transfer, hint and close. */
interface MultiBalanceAnalytics {
    fun trackMoneyTransferPopupClick(currencyFrom: String, currencyTo: String, amountFrom: String)
    fun trackCloseClick(checkBoxState: Boolean)
    fun trackHintShow()
    fun trackCurrencySelectPopupShow(source: MultiBalanceAnalyticsSource)
    fun trackMoneyTransferPopupClickSecondary(currencyFrom: String, currencyTo: String, amountFrom: String)
    fun trackCurrencySelectPopupClick(currency: String)
}
