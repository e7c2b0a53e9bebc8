/*
 * Reports the insufficient-funds notification and popup events to CoreAnalytics. Notification
 * events carry a JSON object from createEventParams, and popup events carry none. Clicks and
 * dismisses share one click event name for each surface and differ only in the value: 1.0 for a
 * click and 0.0 for a dismiss. Show events go through createEvent and send rather than the
 * trackEvent helpers.
 */
package com.quavenor.low_balance_dialog.data

import com.quavenor.core.analytics.CoreAnalytics
import com.google.gson.JsonObject
import com.quavenor.core.util.JsonUtils

internal class LowBalanceAnalyticsImpl(private val analytics: CoreAnalytics) : LowBalanceAnalytics {

    override fun trackNotificationShow(isReal: Boolean, isDemoLessDefault: Boolean) {
        analytics.createEvent("insufficient-funds_notification_show").setParams(createEventParams(isReal, isDemoLessDefault))
            .send()
    }

    override fun trackNotificationClick(isReal: Boolean, isDemoLessDefault: Boolean) {
        analytics.trackEventWithParams("insufficient-funds_notification_click", 1.0, createEventParams(isReal, isDemoLessDefault))
    }

    override fun trackNotificationDismiss(isReal: Boolean, isDemoLessDefault: Boolean) {
        analytics.trackEventWithParams("insufficient-funds_notification_click", 0.0, createEventParams(isReal, isDemoLessDefault))
    }

    override fun trackPopupShow() {
        analytics.createEvent("insufficient-funds_popup_show").send()
    }

    override fun trackPopupConfirm() {
        analytics.trackEvent(1.0, "insufficient-funds_popup_click")
    }

    override fun trackPopupDismiss() {
        analytics.trackEvent(0.0, "insufficient-funds_popup_click")
    }

    companion object {
        private fun createEventParams(isReal: Boolean, isDemoLessDefault: Boolean): JsonObject {
            // A real balance maps to balance_id 1 and a practice balance to 4. For example,
            // isReal=false with isDemoLessDefault=true gives balance_id 4 and is_demo_less_default
            // true.
            val balanceId = if (isReal) 1 else 4
            // only reported for the practice balance
            val isDemoLessDefaultParam = if (isReal) null else isDemoLessDefault

            return JsonUtils.create().also {
                JsonUtils.putNumber(it, "balance_id", balanceId)
                JsonUtils.put(it, "is_demo_less_default", isDemoLessDefaultParam)
            }
        }

    }
}
