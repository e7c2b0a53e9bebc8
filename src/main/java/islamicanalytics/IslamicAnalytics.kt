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
}
