/*
 * Reports the custom demo balance popup to analytics: a show event tagged with its source, and one
 * shared click event whose value tells a confirm from a dismiss, with each click carrying the
 * balance amount.
 */
package com.quavenor.balance.custom_demo_balance.data

import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams

class CustomDemoBalanceAnalyticsImpl(
    private val analytics: IQAnalytics,
) : CustomDemoBalanceAnalytics {

    override fun logPopupConfirmed(amount: Long) {
        val params: JsonObject = AnalyticsParams.create()
        params.addProperty("balance_amount", amount)
        // Confirm and dismiss share EVENT_POPUP_CLICK, so the value is what separates them: 1.0
        // marks a confirm and 0.0 a dismiss.
        analytics.trackDoubleValue(
            name = EVENT_POPUP_CLICK,
            value = 1.0,
            params = params,
        )
    }

    override fun logPopupShown() {
        val params: JsonObject = AnalyticsParams.create()
        params.addProperty("source", "pencil_button")
        // Unlike the click events, the show event goes through the event builder and is given no
        // value here.
        analytics.buildEvent(
            name = EVENT_POPUP_SHOW
        ).setParams(params).send()
    }

    override fun logPopupDismissed(amount: Long) {
        val params: JsonObject = AnalyticsParams.create()
        params.addProperty("balance_amount", amount)
        analytics.trackDoubleValue(
            name = EVENT_POPUP_CLICK,
            value = 0.0,
            params = params,
        )
    }

    private companion object {

        const val EVENT_POPUP_SHOW = "custom_demo_balance-popup-show"

        const val EVENT_POPUP_CLICK = "custom_demo_balance-popup-click"

    }

}
