package islamicdi

import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.islamic.data.analytics.IslamicAnalyticsImpl

/**
 * The Islamic popups' events: those of [IslamicAnalyticsImpl], and the menu tooltip's, which it
 * lacks.
 */
class IslamicPopupAnalytics(private val analytics: CoreAnalytics) :
    analytics.IslamicAnalytics, islamicanalytics.IslamicAnalytics by IslamicAnalyticsImpl(analytics) {

    override fun trackMenuTooltipShown() {
        analytics.trackOccurrence("islamic-acc_hint_view")
    }
}
