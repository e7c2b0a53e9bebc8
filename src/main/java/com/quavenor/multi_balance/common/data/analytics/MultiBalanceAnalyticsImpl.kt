/*
 * Maps multi-balance screen actions onto named analytics events sent through the injected
 * IQAnalytics. Each method fills a params object from createParams with string or boolean
 * properties. Three sending styles are used: trackDoubleValue with a numeric value,
 * trackJsonEvent, and event builders that are finished with send().
 */
package com.quavenor.multi_balance.common.data.analytics

import com.google.gson.JsonPrimitive
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.createParams
import multibalance.MultiBalanceAnalytics

internal class MultiBalanceAnalyticsImpl(private val analytics: IQAnalytics) : MultiBalanceAnalytics {

    override fun trackMoneyTransferPopupClick(currencyFrom: String, currencyTo: String, amountFrom: String) {
        // The value 1.0 is what separates this call from the secondary variant, which sends the
        // same event name and params.
        analytics.trackDoubleValue(
            "multi_balance-money_transfer_popup-click",
            1.0,
            createParams().apply {
                addProperty("currency_from", currencyFrom)
                addProperty("currency_to", currencyTo)
                // The amount is forwarded as the caller's string, unparsed, so its format reaches
                // the event unchanged.
                addProperty("amount_from", amountFrom)
            }
        )
    }

    override fun trackCloseClick(checkBoxState: Boolean) {
        // Params come before the event name here, and the built event is dispatched only by the
        // trailing send() call.
        analytics.buildEventWithJson(
            createParams().apply {
                // Wrapping the flag in JsonPrimitive keeps it a JSON boolean rather than a string.
                add("checkbox_filled", JsonPrimitive(checkBoxState))
            },
            "multi_balance-close-click"
        ).send()
    }

    override fun trackHintShow() {
        analytics.buildNamedEvent("multi_balance-hint-show").send()
    }

    override fun trackCurrencySelectPopupShow(source: MultiBalanceAnalyticsSource) {
        analytics.trackJsonEvent(
            createParams().apply {
                // The source is reported by its serverValue, not by its Kotlin name.
                addProperty("source", source.serverValue)
            },
            "multi_balance-currency_select_popup-show"
        )
    }

    // Same event as trackMoneyTransferPopupClick, sent with value 2.0
    override fun trackMoneyTransferPopupClickSecondary(currencyFrom: String, currencyTo: String, amountFrom: String) {
        analytics.trackDoubleValue(
            "multi_balance-money_transfer_popup-click",
            2.0,
            createParams().apply {
                addProperty("currency_from", currencyFrom)
                addProperty("currency_to", currencyTo)
                addProperty("amount_from", amountFrom)
            }
        )
    }

    override fun trackCurrencySelectPopupClick(currency: String) {
        analytics.trackDoubleValue(
            "multi_balance-currency_select_popup-click",
            1.0,
            createParams().apply {
                addProperty("currency", currency)
            }
        )
    }

    companion object
}
