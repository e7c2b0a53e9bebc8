package analytics

/**
 * The Islamic popups' analytics under the names the welcome, updates and menu-tooltip popups call:
 * [islamicanalytics.IslamicAnalytics] and the menu tooltip's event, which it lacks.
 */
interface IslamicAnalytics : islamicanalytics.IslamicAnalytics {
    /** The updates popup was shown. */
    fun trackUpdatesShown() = logAccountUpdated()

    /** The menu tooltip was shown. */
    fun trackMenuTooltipShown()

    /** How long the welcome ("available") popup stays on screen; sent when it is finished. */
    fun screenDurationTracker(): DurationTracker = availableEvent()
}
