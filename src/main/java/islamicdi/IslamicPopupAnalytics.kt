package islamicdi

import analytics.DurationTracker
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.analytics.AnalyticsEventBuilder
import com.quavenor.islamic.data.analytics.IslamicActivatePopupAction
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

    override fun activateEvent(): DurationTracker =
        analytics.startDurationEvent("traderoom_islamic-acc-activation-activate")

    override fun logActivatePopupAction(
        event: DurationTracker,
        action: IslamicActivatePopupAction,
        success: Boolean,
        reloadCounter: Int
    ) {
        (event as? AnalyticsEventBuilder)
            ?.setParameter(action.value, "action")
            ?.setParameter(success, "is_success")
            ?.setParameter(reloadCounter, "reload_counter")
        event.finish()
    }
}
