package islamicdi

import analytics.DurationTracker
import com.quavenor.core.analytics.CoreAnalytics
import islamicanalytics.IslamicAnalytics

/** The Islamic popups' events, sent through core's analytics. */
class IslamicPopupAnalytics(private val analytics: CoreAnalytics) : IslamicAnalytics {

    override fun trackUpdatesShown() {
        analytics.trackOccurrence("traderoom_islamic-acc-updated")
    }

    override fun trackMenuTooltipShown() {
        analytics.trackOccurrence("islamic-acc_hint_view")
    }

    override fun screenDurationTracker(): DurationTracker = analytics.startDurationEvent("traderoom_islamic-acc-avaliable")
}
