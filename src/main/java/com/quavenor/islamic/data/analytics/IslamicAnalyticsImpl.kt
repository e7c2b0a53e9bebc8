/*
 * Turns islamic-account screen events into calls on the core analytics client. One-shot events are
 * built and tracked at once. The activation-result, available and activate events are instead
 * returned as DurationTracker objects that the caller keeps and later passes back to a
 * log...Action method. Those methods add the action name and a parameter set to the held tracker
 * and then track it, so track is always the last step.
 */
package com.quavenor.islamic.data.analytics

import analytics.DurationTracker
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.islamic.data.IslamicActivationResult
import com.quavenor.islamic.data.IslamicActivationSuccess
import com.quavenor.islamic.data.IslamicMarginCall
import com.quavenor.islamic.data.IslamicNoMoney
import com.quavenor.islamic.data.IslamicUnknownError
import islamicanalytics.IslamicAnalytics

class IslamicAnalyticsImpl(private val analytics: IQAnalytics) : IslamicAnalytics {

    override fun logActivationTerms() {
        analytics.trackOccurrence("traderoom_islamic-acc-activation-terms")
    }

    override fun logAccountUpdated() {
        analytics.buildEvent("traderoom_islamic-acc-updated").track()
    }

    override fun activationResultEvent(): DurationTracker {
        return analytics.buildEvent("traderoom_islamic-acc-activation-result")
    }

    override fun logActivationResultAction(
        event: DurationTracker,
        action: IslamicActivationResultAction,
        activationResult: IslamicActivationResult
    ) {
        // With no else branch this when compiles only while these four cases cover every
        // IslamicActivationResult, so a new result type has to be mapped here to a popup value.
        val result = when (activationResult) {
            IslamicActivationSuccess -> "success"
            is IslamicMarginCall -> "margin"
            is IslamicNoMoney -> "nomoney"
            IslamicUnknownError -> "failed"
        }
        // Only margin-call and no-money results carry a shortfall; success and unknown error send
        // missing_money as null.
        val missingFunds = when (activationResult) {
            is IslamicMarginCall -> activationResult.missingFunds
            is IslamicNoMoney -> activationResult.missingFunds
            else -> null
        }
        // Action and parameters must be added before track, or the tracked event would go out
        // without them.
        event.addAction(action.value)
        event.addParams(
            AnalyticsParams.create().apply {
                addProperty("popup", result)
                addProperty("missing_money", missingFunds)
            }
        )
        event.track()
    }

    override fun availableEvent(): DurationTracker {
        return analytics.buildEvent("traderoom_islamic-acc-avaliable")
    }

    override fun activateEvent(): DurationTracker {
        return analytics.buildEvent("traderoom_islamic-acc-activation-activate")
    }

    override fun logActivated() {
        analytics.buildEvent("islamic-acc_activated").track()
    }

    override fun logActivatePopupAction(
        event: DurationTracker,
        action: IslamicActivatePopupAction,
        success: Boolean,
        reloadCounter: Int
    ) {
        // Same parameter pair as the welcome popup; success and reloadCounter are decided by the
        // calling view model.
        event.addAction(action.value)
        event.addParams(
            AnalyticsParams.create().apply {
                addProperty("is_success", success)
                addProperty("reload_counter", reloadCounter)
            }
        )
        event.track()
    }

    override fun logWelcomePopupAction(
        event: DurationTracker,
        action: IslamicWelcomePopupAction,
        success: Boolean,
        reloadCounter: Int
    ) {
        event.addAction(action.value)
        event.addParams(
            AnalyticsParams.create().apply {
                addProperty("is_success", success)
                addProperty("reload_counter", reloadCounter)
            }
        )
        event.track()
    }

    override fun logProfileHint() {
        analytics.buildEvent("profile_islamic-acc-hint").track()
    }
}
