/*
 * Checks how service response models read server JSON and apply their rules: feed items filtered
 * by type, spread data collapsed into top assets, payout statuses and dates, KYC ids and change
 * types, feature status, pricing periods and strike sides, and avatar thumbnail choice. Each test
 * decodes with a plain Gson or builds the model directly, with no network.
 */
package com.quavenor.core.microservices

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.avatar.Avatar
import com.quavenor.core.microservices.avatar.Size
import com.quavenor.core.microservices.avatar.Thumbnail
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.feed.response.FeedListResponse
import com.quavenor.core.microservices.kyc.response.restriction.RequirementType
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionChangeType
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import com.quavenor.core.microservices.pricing.response.BuybackPercent
import com.quavenor.core.microservices.pricing.response.StrikeData
import com.quavenor.core.microservices.topassets.response.spreaddata.SpreadDataResult
import com.quavenor.core.microservices.topassets.response.spreaddata.SpreadDataTier
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.core.microservices.withdraw.response.WithdrawalPayoutStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class ServiceModelsTest {
    private val gson = Gson()

    @Test
    fun feedKeepsOnlyArticlesTweetsAndVideos() {
        // The poll item in the middle is the one the feed drops.
        val json = """{"has_more":true,"data":[
            {"id":1,"type":"article","title":"a","description":"d","show_image":true},
            {"id":2,"type":"poll","title":"p","description":"d","show_image":false},
            {"id":3,"type":"video","title":"v","description":"d","show_image":false}]}"""
        val feed = gson.fromJson(json, FeedListResponse::class.java)
        assertEquals(listOf(1, 3), feed.items.map { it.id })
        assertEquals(true, feed.hasMore)
        // Without has_more the field stays null, not false.
        assertNull(gson.fromJson("""{"data":[]}""", FeedListResponse::class.java).hasMore)
    }

    @Test
    fun spreadDataBecomesTopAssetsOfTheResultType() {
        // Active 3 appears twice. The map keeps it in its first position but with the later spread
        // of 0.2.
        val result = gson.fromJson(
            """{"instrument_type":"digital-option","data":[
                {"active_id":3,"spread":0.1,"volatility_tier":"high"},
                {"active_id":5,"popularity_tier":"low"},
                {"active_id":3,"spread":0.2}]}""",
            SpreadDataResult::class.java
        )
        val top = result.toTopAssetMap()
        assertEquals(listOf(3, 5), top.keys.toList())
        assertEquals(0.2, top.getValue(3).spread!!, 0.0)
        // Each top asset takes the result's instrument_type, not a type of its own.
        assertEquals(InstrumentType.DIGITAL_INSTRUMENT, top.getValue(5).instrumentType)
        assertEquals(SpreadDataTier.HIGH.sortingPriority, 3)
    }

    @Test
    fun payoutStatusesAndDatesAreRead() {
        val payout = gson.fromJson(
            """{"id":9,"amount":12.5,"status":"sent_to_moon","transfer_date":"03/15"}""",
            WithdrawPayout::class.java
        )
        // A status string not in the table becomes OTHER.
        assertEquals(WithdrawalPayoutStatus.OTHER, payout.status)
        // The "03/15" date is read as month then day, giving March 15.
        val date = Calendar.getInstance().apply { time = payout.transferDate!! }
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH))
        assertEquals(15, date.get(Calendar.DAY_OF_MONTH))
        assertEquals(
            WithdrawalPayoutStatus.PENDING_VERIFICATION,
            gson.fromJson("\"pending_verification\"", WithdrawalPayoutStatus::class.java)
        )
    }

    @Test
    fun kycIdsAndTypesKeepServerValues() {
        // An id the code does not list is kept with its server value.
        assertEquals(RestrictionId("NEW_BLOCK"), RestrictionId.fromServerValue("NEW_BLOCK"))
        // An unknown requirement type gives UNKNOWN.
        assertEquals(RequirementType.UNKNOWN, RequirementType.fromServerValue("nothing"))
        assertEquals(RestrictionChangeType.REMOVED, gson.fromJson("\"REMOVED\"", RestrictionChangeType::class.java))
        assertEquals("\"ADDED\"", GsonBuilder().create().toJson(RestrictionChangeType.ADDED))
    }

    @Test
    fun featureIsEnabledUnlessDisabled() {
        // Any status but "disabled" counts as enabled, such as "enabled-for-vip". With no status
        // in the JSON, the feature counts as disabled.
        assertTrue(Feature("blitz-option", "enabled-for-vip", 1).isEnabled)
        assertFalse(Feature("blitz-option", "disabled", 1).isEnabled)
        assertFalse(gson.fromJson("""{"name":"x"}""", Feature::class.java).isEnabled)
    }

    @Test
    fun pricingPeriodsAndStrikeSides() {
        // Turbo and binary options give different periods: 60 and 900.
        assertEquals(60, BuybackPercent.getPeriod(InstrumentType.TURBO_INSTRUMENT))
        assertEquals(900, BuybackPercent.getPeriod(InstrumentType.BINARY_INSTRUMENT))
        // "SPT" sets isSpt, and the side "call" gives isCall and not isPut.
        val spot = StrikeData("SPT", "do1", "call")
        assertTrue(spot.isSpt && spot.isCall && !spot.isPut)
    }

    @Test
    fun avatarPicksThumbnailBySize() {
        val small = Thumbnail("s", Size(10, 10))
        val large = Thumbnail("l", Size(100, 100))
        // For 50×50 the 10×10 thumbnail is picked over the 100×100 one, even though the larger
        // comes first in the list.
        assertEquals(small, Avatar(thumbnails = listOf(large, small)).findThumbnail(50, 50))
        // An avatar with no thumbnails gives null.
        assertNull(Avatar().findThumbnail(50, 50))
    }
}
