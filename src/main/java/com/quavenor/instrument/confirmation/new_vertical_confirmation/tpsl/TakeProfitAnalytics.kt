/*
 * Sends analytics events for taps and toggles in the take-profit block of the trade room panel.
 * Each method builds a parameter set from the instrument type, the block name and the asset id
 * fixed at construction. It adds the kind or the status where the event has one, then passes the
 * set with its own event path to the analytics tracker.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.instrument.confirmation.new_vertical_confirmation.toAnalyticsString
import com.quavenor.instrument.confirmation.new_vertical_confirmation.toStatusString
import tpsl.TpslAnalytics

/**
 * The asset id and instrument type are fixed for the instance, so events for another asset need
 * another instance.
 */
class TakeProfitAnalytics(private val assetId: Int, private val analytics: IQAnalytics, private val instrumentType: InstrumentType) :
    TpslAnalytics {

    override fun trackDropdownClick(type: TPSLKind) {
        val params = AnalyticsParams.create().apply {
            // The instrument type goes through AnalyticsParams.putValue, while the other keys use
            // addProperty; all six methods send these same first three keys.
            AnalyticsParams.putValue(this, "instrument_type", instrumentType)
            addProperty("block_name", "take_profit")
            addProperty("asset_id", assetId)
            // The kind is sent as its toAnalyticsString result, so kinds that map to the same
            // string cannot be told apart in the event.
            addProperty("type", type.toAnalyticsString())
        }

        // Event paths differ only in the m- segment, which names the control; the other segments
        // are the same for all six methods.
        analytics.trackJsonEvent(params, "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-tap_to_dropdown_type/tr-click")
    }

    override fun trackOpenBlock(type: TPSLKind) {
        val params = AnalyticsParams.create().apply {
            AnalyticsParams.putValue(this, "instrument_type", instrumentType)
            addProperty("block_name", "take_profit")
            addProperty("asset_id", assetId)
            addProperty("type", type.toAnalyticsString())
        }

        analytics.trackJsonEvent(params, "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-open_block/tr-click")
    }

    /**
     * The info button is not tied to a kind, so this event carries only the three shared keys and
     * no type.
     */
    override fun trackInfoClick() {
        val params = AnalyticsParams.create().apply {
            AnalyticsParams.putValue(this, "instrument_type", instrumentType)
            addProperty("block_name", "take_profit")
            addProperty("asset_id", assetId)
        }

        analytics.trackJsonEvent(params, "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-info_button/tr-click")
    }

    /**
     * The plus and minus events send identical parameters; only the event path tells them apart.
     */
    override fun trackPlusClick(type: TPSLKind) {
        val params = AnalyticsParams.create().apply {
            AnalyticsParams.putValue(this, "instrument_type", instrumentType)
            addProperty("block_name", "take_profit")
            addProperty("asset_id", assetId)
            addProperty("type", type.toAnalyticsString())
        }

        analytics.trackJsonEvent(params, "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-plus_button/tr-click")
    }

    override fun trackMinusClick(type: TPSLKind) {
        val params = AnalyticsParams.create().apply {
            AnalyticsParams.putValue(this, "instrument_type", instrumentType)
            addProperty("block_name", "take_profit")
            addProperty("asset_id", assetId)
            addProperty("type", type.toAnalyticsString())
        }

        analytics.trackJsonEvent(params, "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-minus_button/tr-click")
    }

    /**
     * This event carries a status from toStatusString in place of a type.
     */
    override fun trackSwipeEnabled(enabled: Boolean) {
        val params = AnalyticsParams.create().apply {
            AnalyticsParams.putValue(this, "instrument_type", instrumentType)
            addProperty("block_name", "take_profit")
            addProperty("asset_id", assetId)
            addProperty("status", enabled.toStatusString())
        }

        analytics.trackJsonEvent(params, "ty-ui/pg-mobile/p-qcm_traderoom/o-traderoom_pannel/m-swipe_enabler/tr-click")
    }

    companion object

}
