/*
 * Sends the "insurance_notification_show" analytics event, with the refunded amount as a JSON
 * property.
 */
package com.quavenor.insurance.data

import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics

internal class InsuranceAnalyticsImpl(
    private val analytics: IQAnalytics
) : InsuranceAnalytics {

    override fun showRefundNotification(amount: Double?) {
        val params = JsonObject()
        // A null amount is stored as a JSON null.
        params.addProperty("refundedAmount", amount)
        analytics.buildEventWithJson(params, "insurance_notification_show").send()
    }
}
