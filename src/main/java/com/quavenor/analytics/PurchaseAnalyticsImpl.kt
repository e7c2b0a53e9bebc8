/*
 * Sends purchase and first-deposit events to TikTok and, while the "facebook-analytics" feature is
 * not enabled, to Facebook. Both methods report to TikTok first, then build a Bundle with the
 * invoice id, a fixed USD currency and a content type for Facebook. They share one lazily created
 * Facebook logger. Errors from the flag check or the Facebook call are swallowed and only logged
 * in debug builds.
 */
package com.quavenor.analytics

import analytics.PurchaseAnalytics
import analytics.TikTokAnalytics
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.quavenor.config.Config
import features.FeaturesProvider
import java.math.BigDecimal
import java.util.Currency

public class PurchaseAnalyticsImpl(
    private val application: Application,
    private val tiktokAnalytics: TikTokAnalytics,
    private val featuresProvider: FeaturesProvider,
) : PurchaseAnalytics {

    /**
     * Created on the first Facebook report and reused after that. The flag check runs before value
     * is read, so the logger is never built while the flag is enabled.
     */
    private val facebookLogger = lazy<AppEventsLogger?> {
        AppEventsLogger.newLogger(application)
    }

    /**
     * Reports a purchase to TikTok and, unless the "facebook-analytics" flag is set, to Facebook.
     */
    public override fun logPurchase(amount: Double, invoiceId: String) {
        // Called outside the try, so a TikTok exception reaches the caller and Facebook is
        // skipped.
        tiktokAnalytics.logPurchase(amount)

        try {
            if (featuresProvider.isEnabled("facebook-analytics")) {
                return
            }
            facebookLogger.value?.let { logger ->
                val parameters = Bundle()
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, invoiceId)
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD")
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "purchase")
                // BigDecimal.valueOf uses the Double's shortest string form, so 9.99 is sent as
                // 9.99.
                logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"), parameters)
            }
        } catch (e: Exception) {
            if (Config.getInstance().isDebug) {
                Log.e("PurchaseAnalytics", "Failed to log purchase to Facebook", e)
            }
        }
    }

    /**
     * Reports a first deposit to TikTok and, unless the "facebook-analytics" flag is set, to Facebook.
     */
    public override fun logFirstDeposit(amount: Double, invoiceId: String) {
        tiktokAnalytics.logFirstDeposit(amount, invoiceId)

        try {
            if (featuresProvider.isEnabled("facebook-analytics")) {
                return
            }
            facebookLogger.value?.let { logger ->
                val parameters = Bundle()
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, invoiceId)
                parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD")
                parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "first_deposit")
                // Sent as a custom event named "Dep", with amount as its value to sum.
                logger.logEvent("Dep", amount, parameters)
            }
        } catch (e: Exception) {
            if (Config.getInstance().isDebug) {
                Log.e("PurchaseAnalytics", "Failed to log first deposit to Facebook", e)
            }
        }
    }

    public companion object
}
