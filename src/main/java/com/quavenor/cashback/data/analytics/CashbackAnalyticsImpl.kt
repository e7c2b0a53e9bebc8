/*
 * Turns cashback screen events into calls on CoreAnalytics, each call fixing an event name and a
 * numeric value that tells variants of the same event apart. Some methods first build a JSON
 * payload through JsonUtils, such as a question text, a balance type id, wager, percent and days,
 * or instrument server values. Others send a bare value event, a simple event, a flag, or a
 * builder event. The class keeps no state of its own, so the methods are independent and can be
 * called in any order.
 */
package com.quavenor.cashback.data.analytics

import cashbackanalytics.CashbackAnalytics
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.JsonUtils

class CashbackAnalyticsImpl(private val analytics: CoreAnalytics) : CashbackAnalytics {

    companion object {
    }

    override fun trackFaqClick3() {
        val json = JsonUtils.createJson()
        // The FAQ click variants 0, 1, 3 and 4 pass a null question, so their payload has the same
        // question field as the variant that carries text.
        json.addProperty("question", null as String?)
        // The value 3.0 marks this variant among the cashback_faq-popup_click sends, which use
        // 0.0, 1.0, 2.0, 3.0 and 4.0.
        analytics.trackEvent("cashback_faq-popup_click", 3.0, json)
    }

    override fun trackProgressbarPopup3() =
        analytics.trackValueEvent(3.0, "cashback_progressbar_popup")

    override fun trackWelcomePopup(wager: Int, percent: Int, days: Int) {
        val json = JsonUtils.createJson()
        JsonUtils.putInt(json, "wager", wager)
        JsonUtils.putInt(json, "percent", percent)
        JsonUtils.putInt(json, "days", days)
        // This goes through the createEvent builder instead of trackEvent, so no numeric value is
        // attached, only the three integer params.
        analytics.createEvent("cashback_welcome-popup").setParams(json).send()
    }

    override fun trackFaqClick1() {
        val json = JsonUtils.createJson()
        json.addProperty("question", null as String?)
        analytics.trackEvent("cashback_faq-popup_click", 1.0, json)
    }

    override fun trackFaqQuestionClick(question: String) {
        val json = JsonUtils.createJson()
        json.addProperty("question", question)
        // 2.0 is the only FAQ click value whose question field carries real text.
        analytics.trackEvent("cashback_faq-popup_click", 2.0, json)
    }

    override fun trackTraderoomBanner0(balanceType: Int) {
        val json = JsonUtils.createJson()
        JsonUtils.putInt(json, "balance_type_id", balanceType)
        // The banner uses 0.0 here and 1.0 in trackTraderoomBanner1, and both attach the same
        // balance_type_id field.
        analytics.trackEvent("cashback_traderoom-banner", 0.0, json)
    }

    override fun trackWelcomePopupClick1() =
        analytics.trackValueEvent(1.0, "cashback_welcome-popup_click")

    override fun trackProgressbarPopup1() =
        analytics.trackValueEvent(1.0, "cashback_progressbar_popup")

    override fun trackProgressbarPopup0() =
        analytics.trackValueEvent(0.0, "cashback_progressbar_popup")

    override fun trackTraderoomBanner1(balanceType: Int) {
        val json = JsonUtils.createJson()
        JsonUtils.putInt(json, "balance_type_id", balanceType)
        analytics.trackEvent("cashback_traderoom-banner", 1.0, json)
    }

    override fun trackWelcomePopupClick0() =
        analytics.trackValueEvent(0.0, "cashback_welcome-popup_click")

    override fun trackWelcomePopupClick2() =
        analytics.trackValueEvent(2.0, "cashback_welcome-popup_click")

    override fun trackFaqClick4() {
        val json = JsonUtils.createJson()
        json.addProperty("question", null as String?)
        analytics.trackEvent("cashback_faq-popup_click", 4.0, json)
    }

    override fun trackProgressbarPopup4() =
        analytics.trackValueEvent(4.0, "cashback_progressbar_popup")

    override fun trackZeroBalancePopup0() =
        analytics.trackValueEvent(0.0, "cashback_zero-balance_popup")

    /**
     * Shown sends 1.0 and hidden sends 0.0, with the same instrument list payload built by
     * trackOptionsBanner.
     */
    override fun trackOptionsBannerShown(instrumentTypes: List<InstrumentType>) =
        trackOptionsBanner(instrumentTypes, 1.0)

    override fun trackOptionsBannerHidden(instrumentTypes: List<InstrumentType>) =
        trackOptionsBanner(instrumentTypes, 0.0)

    override fun trackFaqClick0() {
        val json = JsonUtils.createJson()
        json.addProperty("question", null as String?)
        analytics.trackEvent("cashback_faq-popup_click", 0.0, json)
    }

    override fun trackProgressbarClick() =
        analytics.trackSimpleEvent("cashback_progressbar_click")

    override fun trackCreditingPopup1() =
        analytics.trackValueEvent(1.0, "cashback_crediting_popup")

    /**
     * This is sent as a flag event with the fixed value false, not as a value event.
     */
    override fun trackZeroBalance() =
        analytics.trackFlag("cashback_zero-balance", false)

    override fun trackFaqPopup() {
        analytics.createEvent("cashback_faq-popup").send()
    }

    override fun trackWelcomePopupClick3() =
        analytics.trackValueEvent(3.0, "cashback_welcome-popup_click")

    override fun trackCreditingPopup0() =
        analytics.trackValueEvent(0.0, "cashback_crediting_popup")

    /**
     * Each InstrumentType is mapped to its serverValue in list order, so two types give a
     * two-element "instrument_types" list.
     */
    private fun trackOptionsBanner(instrumentTypes: List<InstrumentType>, index: Double) {
        val json = JsonUtils.createJson()
        JsonUtils.putList(json, "instrument_types", instrumentTypes.map { it.serverValue })
        analytics.trackEvent("cashback_options-banner", index, json)
    }

}
