package com.quavenor.fragment.restriction.analytics

import com.quavenor.fragment.restriction.TradeRoomRestrictionNoticeData
import analytics.DurationTracker

/** Analytics of the trade room's KYC restriction notice. */
interface TradeRoomRestrictionAnalytics {

    /** Sends "kyc_traderoom-link-pressed" for the notice's link. */
    fun trackLinkPressed(data: TradeRoomRestrictionNoticeData)

    /** The "kyc_traderoom-popup-show" event, started now; the caller finishes it when the notice goes. */
    fun createPopupShowEvent(data: TradeRoomRestrictionNoticeData): DurationTracker
}
