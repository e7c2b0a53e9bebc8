/*
 * Reports promocode events to analytics. Each method builds a JSON object of properties and passes
 * it, with a fixed event name, to one of the IQAnalytics tracking calls. The methods share no
 * state and can be called in any order.
 */
package com.quavenor.promocode.data.analytics

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams
import w30.PromocodeAnalytics
import java.util.ArrayList

class PromocodeDepositAnalyticsImpl(
    private val analytics: IQAnalytics,
) : PromocodeAnalytics {

    override fun reportAvailablePromocodes(availablePromocodes: ArrayList<*>) {
        analytics.trackNamedJson(
            AnalyticsParams.createJsonObject().apply {
                addProperty("source", "cashier_button")
                // The source is always cashier_button whatever the caller, and the list goes
                // unchanged to AnalyticsParams.putList under available_promocodes.
                AnalyticsParams.putList(this, "available_promocodes", availablePromocodes)
            },
            "promo_available_shown"
        )
    }

    override fun reportPromocodeDeleted(promocode: String, source: PromocodeDepositAnalyticsSource) {
        analytics.trackJsonEvent(
            AnalyticsParams.createJsonObject().apply {
                addProperty("source", source.serverValue)
                addProperty("promocode", promocode)
            },
            "promocode_deleted"
        )
    }

    override fun reportPromocodeApplied(
        source: PromocodeDepositAnalyticsSource,
        promocode: String,
        isSuccess: Boolean,
        errorMessage: String?,
    ) {
        // The outcome is carried as the event value, 1.0 on success and 0.0 on failure, with the
        // error message sent as a property next to source and code.
        analytics.trackDoubleValue(
            "promocode_apply",
            (if (isSuccess) 1.0 else 0.0),
            AnalyticsParams.createJsonObject().apply {
                addProperty("source", source.serverValue)
                addProperty("promocode", promocode)
                addProperty("error", errorMessage)
            }
        )
    }
}
