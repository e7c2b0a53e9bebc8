package com.quavenor.profile.account.delete.requested

import com.quavenor.core.analytics.IQAnalytics

/** The deletion-requested screen's events: the same as the pending-deletion popup's actions. */
class DeletionRequestedAnalytics(private val analytics: IQAnalytics) {
    fun trackWithdraw() = analytics.trackSimpleEvent("account-is-blocked_withdraw-funds")

    fun trackCancelRequest() = analytics.trackSimpleEvent("account-is-blocked_cancel-block")
}
