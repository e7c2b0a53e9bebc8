/*
 * Declares the Islamic account's analytics. Some events are logged at once; others are started as
 * a DurationTracker and logged later together with the action taken.
 */
package islamicanalytics

import analytics.DurationTracker
import com.quavenor.islamic.data.IslamicActivationResult
import com.quavenor.islamic.data.analytics.IslamicActivatePopupAction
import com.quavenor.islamic.data.analytics.IslamicActivationResultAction
import com.quavenor.islamic.data.analytics.IslamicWelcomePopupAction

/**
 * The Islamic account's analytics events ([com.quavenor.islamic.data.analytics.IslamicAnalyticsImpl]).
 * The events returned unsent are kept by the caller and sent through the matching log method.
 */
interface IslamicAnalytics {
    fun logActivationTerms()

    fun logAccountUpdated()

    /**
     * Starts the activation-result event; the returned tracker goes to logActivationResultAction
     * once the user acts.
     */
    fun activationResultEvent(): DurationTracker

    /**
     * Takes the tracker from activationResultEvent, together with the chosen action and the result
     * it concerns.
     */
    fun logActivationResultAction(
        event: DurationTracker,
        action: IslamicActivationResultAction,
        activationResult: IslamicActivationResult
    )

    fun availableEvent(): DurationTracker

    fun activateEvent(): DurationTracker

    fun logActivated()

    fun logActivatePopupAction(
        event: DurationTracker,
        action: IslamicActivatePopupAction,
        success: Boolean,
        reloadCounter: Int
    )

    fun logWelcomePopupAction(
        event: DurationTracker,
        action: IslamicWelcomePopupAction,
        success: Boolean,
        reloadCounter: Int
    )

    fun logProfileHint()
}
