/*
 * Sends analytics for the insufficient-funds notification through IQAnalytics. A show is built as
 * a JSON event and sent, while a click and a click reset both use the same tracked double metric,
 * with 1.0 and 0.0 as values. Every event carries the parameters from buildParams.
 */
package com.quavenor.low_balance.data

import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams

internal class LowBalanceAnalyticsImpl(
    private val analytics: IQAnalytics,
) : LowBalanceAnalytics {

    override fun reportNotificationShow(isDemoLessDefault: Boolean) {
        analytics.buildEventWithJson(
            buildParams(isDemoLessDefault),
            "insufficient-funds_notification_show"
        ).send()
    }

    override fun reportNotificationClick(isDemoLessDefault: Boolean) {
        analytics.trackDoubleValue(
            name = "insufficient-funds_notification_click",
            value = 1.0,
            params = buildParams(isDemoLessDefault)
        )
    }

    /**
     * Shares its event name with reportNotificationClick and differs only in the value, 0.0
     * instead of 1.0.
     */
    override fun reportNotificationClickReset(isDemoLessDefault: Boolean) {
        analytics.trackDoubleValue(
            name = "insufficient-funds_notification_click",
            value = 0.0,
            params = buildParams(isDemoLessDefault)
        )
    }

    private companion object {
        /**
         * Each event gets a fixed balance_id of 4, plus the demo flag passed in by the caller.
         */
        private fun buildParams(isDemoLessDefault: Boolean): JsonObject {
            val params = AnalyticsParams.create()
            params.addProperty("balance_id", 4)
            params.addProperty("is_demo_less_default", isDemoLessDefault)
            return params
        }
    }
}
