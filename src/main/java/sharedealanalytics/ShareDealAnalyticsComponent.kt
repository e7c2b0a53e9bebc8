/*
 * Builds the share-deal analytics graph on top of the app component's analytics.
 */
package sharedealanalytics

import app.AppComponent
import com.quavenor.share_deal.analytics.ShareDealAnalyticsImpl
import le.AppContextFactory

/** The share-deal analytics graph, over the app's analytics. */
interface ShareDealAnalyticsComponent {

    fun analytics(): ShareDealAnalytics

    companion object {
        fun create(app: AppComponent): ShareDealAnalyticsComponent {
            // Made once per create call, so every analytics() call on the same component returns
            // this one instance.
            val analytics = ShareDealAnalyticsImpl(AppContextFactory.create(app).analytics())
            return object : ShareDealAnalyticsComponent {
                override fun analytics(): ShareDealAnalytics = analytics
            }
        }
    }
}
