package com.quavenor.low_balance.data

import androidx.compose.ui.text.s0_2
import com.google.gson.l
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams

internal class LowBalanceAnalyticsImpl(
    private val analytics: IQAnalytics,
) : LowBalanceAnalytics {

    /**
     * Unlike the click events, the show event carries no numeric value. It uses the same params.
     */
    override fun reportNotificationShow(isDemoLessDefault: Boolean) {
        analytics.buildEventWithJson(
            params = buildParams(isDemoLessDefault),
            eventName = "insufficient-funds_notification_show"
        ).send()
    }

    /**
     * The click is sent with value 1.0. The reset below reuses this event name with 0.0, so the
     * two differ only by value.
     */
    override fun reportNotificationClick(isDemoLessDefault: Boolean) {
        analytics.trackDoubleValue(
            eventName = "insufficient-funds_notification_click",
            value = 1.0,
            params = buildParams(isDemoLessDefault)
        )
    }

    override fun reportNotificationClickReset(isDemoLessDefault: Boolean) {
        analytics.trackDoubleValue(
            eventName = "insufficient-funds_notification_click",
            value = 0.0,
            params = buildParams(isDemoLessDefault)
        )
    }

    private companion object {
        private fun buildParams(isDemoLessDefault: Boolean): l {
            val params = AnalyticsParams.createJson()
            params.l(s0_2.a(4, "balance_id", "\$this\$to", "balance_id", "key"), "balance_id")
            params.m("is_demo_less_default", isDemoLessDefault)
            return params
        }
    }
}
