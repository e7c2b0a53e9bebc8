package ro

import analytics.DurationTracker

/** The email input's KYC analytics events. */
interface EmailInputAnalytics {
    /** Next was tapped; [trusted] when the address is the account's own. */
    fun trackNextClick(trusted: Boolean)

    /** The screen's timed event, finished when the screen closes. */
    fun trackScreenView(): DurationTracker

    /** The email field got the focus. */
    fun trackFocusOnField()
}
