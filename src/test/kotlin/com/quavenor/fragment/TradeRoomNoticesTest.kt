/*
 * Plain checks with no server. A KycRequirement is turned into notice data, and the restriction
 * analytics write into a fresh CoreAnalytics whose events list is read back. It also checks how a
 * BankItem gets its id.
 */
package com.quavenor.fragment

import com.google.common.hash.HashCode
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.fragment.dialog.popup.whatsnew.depositpage.BankItem
import com.quavenor.fragment.restriction.TradeRoomRestrictionNoticeData
import com.quavenor.fragment.restriction.analytics.TradeRoomRestrictionAnalyticsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.inject.Provider

/** The trade room's KYC restriction notice and its analytics; the deposit page's bank ids. */
@RunWith(RobolectricTestRunner::class)
class TradeRoomNoticesTest {

    @Test
    fun aRequirementBecomesANoticeAndAPressedLinkIsTrackedWithItsIds() {
        val notice = TradeRoomRestrictionNoticeData.from(KycRequirement(requirementId = "poa", headerText = "Verify", contentText = "Upload", buttonText = "Go"))
        assertEquals("poa", notice.requirementId)
        assertNull(notice.restrictionId)
        assertNull(notice.actionText)

        val core = CoreAnalytics()
        // The analytics receive the CoreAnalytics instance through a javax Provider, so their
        // events land in core's own list.
        val analytics = TradeRoomRestrictionAnalyticsProvider(Provider { core }, 0).get()
        analytics.trackLinkPressed(notice)
        val sent = core.events.single()
        assertEquals("kyc_traderoom-link-pressed", sent.name)
        assertEquals("poa", sent.params?.get("requirement_id")?.asString)

        // the popup-show duration is the caller's to end
        val tracker = analytics.createPopupShowEvent(notice)
        // Creating the tracker records nothing yet; the popup-show event is added only when finish
        // is called, so the count is still one here.
        assertEquals(1, core.events.size)
        tracker.finish()
        assertEquals("kyc_traderoom-popup-show", core.events.last().name)
    }

    @Test
    fun aBankIsKnownByItsPaymentIdOrElseByItsTitlesHash() {
        assertEquals(42L, BankItem(title = "Any", paymentId = 42L).id)
        // The title is a hex string that HashCode.fromString parses, and the expected id is that
        // hash's int widened to Long. In the line above, a given paymentId wins over the title.
        assertEquals(HashCode.fromString("0a0b0c0d").asInt().toLong(), BankItem(title = "0a0b0c0d").id)
    }

    @Test
    fun aBankWithoutPaymentIdAndWithAPlainTitleIsKnownByItsTitlesHash() {
        assertEquals("Bank".hashCode().toLong(), BankItem(title = "Bank").id)
    }
}
