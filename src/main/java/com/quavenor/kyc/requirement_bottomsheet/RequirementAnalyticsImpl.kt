/*
 * Maps requirement ids to analytics event names and sends them, shown events through trackName and
 * click events through trackOccurrence. Ids missing from a map send nothing, and only
 * READY_TO_DEPOSIT has entries.
 */
package com.quavenor.kyc.requirement_bottomsheet

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirementId
import gx.RequirementAnalytics

/**
 * Sends the analytics events of the requirement bottom sheet.
 * */
internal class RequirementAnalyticsImpl(
    private val analytics: IQAnalytics,
) : RequirementAnalytics {

    override fun onRequirementShown(requirementId: KycRequirementId) {
        SHOW_EVENTS[requirementId]?.let { eventName ->
            analytics.trackName(eventName)
        }
    }

    override fun onRequirementClicked(requirementId: KycRequirementId) {
        CLICK_EVENTS[requirementId]?.let { clickEventName ->
            analytics.trackOccurrence(clickEventName)
        }
    }

    private companion object {
        private val SHOW_EVENTS = mapOf(
            KycRequirementId.READY_TO_DEPOSIT to makeEventFoReadyToDeposit("tr-show"),
        )

        private val CLICK_EVENTS = mapOf(
            KycRequirementId.READY_TO_DEPOSIT to makeEventFoReadyToDeposit("m-go_to_deposit_button/tr-click"),
        )

        /**
         * Both event names share this prefix and differ only by suffix, so the show and click
         * events for READY_TO_DEPOSIT sit under one common path.
         */
        private fun makeEventFoReadyToDeposit(suffix: String): String =
            "ty-ui/pg-mobile/p-qcm_traderoom/o-verification_flow/o-email_confirmation/$suffix"
    }
}
