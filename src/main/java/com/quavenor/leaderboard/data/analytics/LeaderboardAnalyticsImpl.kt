/*
 * Turns leaderboard screen actions into analytics events sent through the injected IQAnalytics.
 * Each method except trackBenefitsShown fills a fresh JSON parameter object from
 * AnalyticsParams.createJson and hands it to a single analytics call. The benefits-closed and
 * notification events get a built event back and call send on it. No state is kept between calls
 * besides the analytics reference.
 */
package com.quavenor.leaderboard.data.analytics

import com.quavenor.core.CoreServices
import com.quavenor.core.CountryNames
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.leaderboard.data.models.LeaderboardUserPositionFilled
import leaderboard.LeaderboardPositions
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class LeaderboardAnalyticsImpl(
    private val analytics: IQAnalytics
) : LeaderboardAnalytics {
    override fun trackLeaderboardShown(
        positions: LeaderboardPositions,
        realBalance: BalanceData,
        isVip: Boolean
    ) {
        val userPosition = positions.userPosition as? LeaderboardUserPositionFilled
        // The rate goes through toString, so the BigDecimal is built from the double's decimal
        // text rather than its exact binary value. The product is then rounded HALF_UP to two
        // places, so 10.005 becomes 10.01.
        val profit = realBalance.balance.amount.toBigDecimal()

        // Real balance converted to USD, rounded to cents
        val balance = profit
            .multiply(BigDecimal(realBalance.currency.getRate().toString()))
            .setScale(2, RoundingMode.HALF_UP)

        AnalyticsParams
            .createJson()
            .apply {
                // positionIndex counts from zero here, so index 0 is reported as rank 1. A user
                // without a filled position gives a null rank.
                addProperty("user_position", userPosition?.positionIndex?.plus(1))
                // Reports the enum constant name, not its SerializedName, lowercased with
                // Locale.ROOT so the device language cannot change the letters.
                addProperty("filter_instrument_type", positions.filter.instrumentType.name.lowercase(Locale.ROOT))
                addProperty("filter_vip", positions.filter.vipType.name.lowercase(Locale.ROOT))
                AnalyticsParams.putValue(
                    this,
                    "filter_country",
                    CountryNames.resolve(positions.filter.country.id, CoreServices.get())
                )
                addProperty("user_balance_usd", balance)
                addProperty("is_user_vip", isVip)
            }
            .let { params ->
                analytics.trackJsonEvent(params, "leaderboard_shown")
            }
    }

    override fun trackLeaderboardViewed() {
        AnalyticsParams
            .createJson()
            .apply { addProperty("source", "left_panel") }
            .let { params ->
                analytics.trackNamedJson(params, "leaderboard_view")
            }
    }

    override fun trackBenefitsShown() {
        analytics.buildEvent("leaderboard_benefits_shown").send()
    }

    override fun trackBenefitsClosed(source: LeaderboardAnalyticsBenefitsSource) {
        AnalyticsParams
            .createJson()
            .apply { addProperty("source", source.serverValue) }
            .let { params ->
                analytics.buildEventWithJson(params, "leaderboard_benefits_closed")
            }.send()
    }

    override fun trackNotification(toast: LeaderboardToast) {
        AnalyticsParams
            .createJson()
            .apply { addProperty("reason", toast.eventName) }
            .let { params ->
                analytics.buildEventWithJson(params, "leaderboard_notification")
            }.send()
    }

    companion object
}
