/*
 * Turns the two share-deal button clicks into analytics events: each method builds a fresh
 * property set and sends it under a fixed event name through the injected IQAnalytics.
 */
package com.quavenor.share_deal.analytics

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.share_deal_api.ShareDealAnalyticsSource
import sharedealanalytics.ShareDealAnalytics

class ShareDealAnalyticsImpl(
    private val analytics: IQAnalytics
) : ShareDealAnalytics {

    override fun trackShareDealClick(source: ShareDealAnalyticsSource, positionId: String) {
        val params = AnalyticsParams.create().apply {
            // The source is reported by its serverValue, and positionId is sent under the deal_id
            // key.
            addProperty("source", source.serverValue)
            addProperty("deal_id", positionId)
        }
        analytics.trackEvent(params, "share_deal_result-button-click")
    }

    override fun trackShareImageButtonClick(
        positionId: String,
        showPercentage: Boolean
    ) {
        val params = AnalyticsParams.create().apply {
            addProperty("button_nm", "share_image")
            // The percentage flag is sent as a boolean property.
            addProperty("show_percentage_flg", showPercentage)
            addProperty("deal_id", positionId)
        }
        analytics.trackEvent(params, "share_deal_result-share_image_button-click")
    }

    companion object
}
