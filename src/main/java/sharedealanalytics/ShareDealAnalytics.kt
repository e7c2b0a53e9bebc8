/*
 * Declares the two share-deal analytics events, each keyed by the shared position's id.
 */
package sharedealanalytics

import com.quavenor.share_deal_api.ShareDealAnalyticsSource

/** The share-deal-result screen's analytics events. */
interface ShareDealAnalytics {
    fun trackShareDealClick(source: ShareDealAnalyticsSource, positionId: String)
    fun trackShareImageButtonClick(positionId: String, showPercentage: Boolean)
}
