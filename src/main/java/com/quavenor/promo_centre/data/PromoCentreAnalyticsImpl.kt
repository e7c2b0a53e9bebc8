/*
 * Turns promo-centre user actions into analytics events. Most methods fill an AnalyticsParams
 * object inside apply, where this is the params, and send it with trackJsonEvent; the screen view
 * sends the same kind of object through trackNamedJson, and the two popup events go out by name
 * alone via buildEvent(...).send(), with no properties.
 */
package com.quavenor.promo_centre.data

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.promocode.data.requests.models.Promocode
import promocentre.PromoCentreAnalytics

class PromoCentreAnalyticsImpl(private val analytics: IQAnalytics) : PromoCentreAnalytics {
    override fun trackAvailablePromoSelected(promocode: Promocode) {
        val locked = promocode.isLocked
        AnalyticsParams.create().apply {
            addProperty("promocode_id", promocode.id)
            // Only two status values are sent: isLocked true gives "locked", false gives
            // "unlocked".
            addProperty("status", when {
                locked -> "locked"
                else -> "unlocked"
            })
            addProperty("source", "promocenter")
            // Sent as the raw expiresAtMillis value, without formatting.
            addProperty("valid_till", promocode.expiresAtMillis)
            analytics.trackJsonEvent(this, "promo_available_selected")
        }
    }

    override fun trackScreenView(tab: Int, hasPromocodes: Boolean) {
        // Only tab 0 maps to "available"; every other index, such as 1 or -1, is reported as
        // "history".
        val way = when (tab) {
            0 -> "available"
            else -> "history"
        }

        AnalyticsParams.create().apply {
            addProperty("way", way)
            addProperty("source", "left_panel")
            addProperty("has_promos", hasPromocodes)
        }.let {
            analytics.trackNamedJson(it, "promo-center_view")
        }
    }

    override fun trackOfferAccepted(promocodeId: Long) {
        AnalyticsParams.create().apply {
            addProperty("promocode_id", promocodeId)
            addProperty("source", "promocenter_offer")
            analytics.trackJsonEvent(this, "promo_offer-accepted")
        }
    }

    override fun trackCodeCopied(promocodeId: Long) {
        AnalyticsParams.create().apply {
            addProperty("promocode_id", promocodeId)
            analytics.trackJsonEvent(this, "promo_code-copied")
        }
    }

    override fun trackSuccessPopup() {
        analytics.buildEvent("promo_popup-success").send()
    }

    override fun trackErrorPopup() {
        analytics.buildEvent("promo_popup-error").send()
    }

    override fun trackDeposit(promocodeId: Long) {
        AnalyticsParams.create().apply {
            addProperty("promocode_id", promocodeId)
            analytics.trackJsonEvent(this, "promo_deposit")
        }
    }

    companion object
}
