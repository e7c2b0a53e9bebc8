package islamicanalytics

import analytics.DurationTracker

/** The Islamic popups' analytics events. */
interface IslamicAnalytics {
    /** The updates popup was shown ("traderoom_islamic-acc-updated"). */
    fun trackUpdatesShown()

    /** The menu tooltip was shown. */
    fun trackMenuTooltipShown()

    /** How long the welcome ("available") popup stays on screen; sent when it is finished. */
    fun screenDurationTracker(): DurationTracker

    /** The activation popup's event ("traderoom_islamic-acc-activation-activate"), one per popup. */
    fun activateEvent(): DurationTracker

    /** Sends [event] with the popup's [action], whether the content was shown, and the reloads so far. */
    fun logActivatePopupAction(
        event: DurationTracker,
        action: com.quavenor.islamic.data.analytics.IslamicActivatePopupAction,
        success: Boolean,
        reloadCounter: Int
    )
}
