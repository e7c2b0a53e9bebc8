/*
 * Unit checks for the popup models. EventPopupMutator and LoadServerPopupMutator map a popup list
 * to a new one, and the tests check which inputs return the very same list instance. Further tests
 * pin popup ids, priority and single-shot rules, a Parcel round trip, the tip-to-string-resource
 * mappings and ForgetUserStatusJsonDeserializer's fallback.
 */
package com.quavenor.popups

import android.os.Parcel
import com.google.gson.GsonBuilder
import com.quavenor.R
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.popups_api.DeletionProcessingPopup
import com.quavenor.popups_api.IslamicWelcomePopup
import com.quavenor.popups_api.KycPopup
import com.quavenor.popups_api.PopupPriority
import com.quavenor.profile.account.delete.data.ForgetUserStatusJsonDeserializer
import com.quavenor.tips.margin.MarginTip
import com.quavenor.tips.margin.Tip
import events.ChangeEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopupModelsTest {

    /**
     * Held as fields so the identity checks compare against these exact instances.
     */
    private val faq = CashbackFaqPopup()
    private val tooltip = CashbackIndicatorTooltipPopup()

    @Test
    fun changeEventsAddReplaceAndRemoveById() {
        // Every mutator below is applied to this same input list. assertSame shows where the input
        // instance itself is returned, rather than an equal copy.
        val list = listOf<IPopup>(faq)
        // 1 adds only a missing popup; one with the same id leaves the list as it is
        assertSame(list, EventPopupMutator(ChangeEvent(1, CashbackFaqPopup()))(list))
        // The tooltip has a different id, so it is appended after the existing faq popup.
        assertEquals(listOf(faq, tooltip), EventPopupMutator(ChangeEvent(1, tooltip))(list))
        // 2 replaces the popup with the same id
        val newer = CashbackFaqPopup(tooltip)
        // The list keeps one item, and that item is the new instance itself.
        assertSame(newer, EventPopupMutator(ChangeEvent(2, newer))(list).single())
        // 3 removes by id; an unknown id or type leaves the list unchanged
        assertTrue(EventPopupMutator(ChangeEvent(3, CashbackFaqPopup()))(list).isEmpty())
        assertSame(list, EventPopupMutator(ChangeEvent(3, tooltip))(list))
        assertSame(list, EventPopupMutator(ChangeEvent(7, tooltip))(list))
    }

    @Test
    fun serverBatchesMergeByIdAndEmptyBatchKeepsTheList() {
        // A server popup's id is its numeric id as a string. A local popup's id is built from its
        // class name and simple name, as the expected ids below show.
        val list = listOf<IPopup>(faq, ServerPopup(PopupResponse(id = 5, type = "old")))
        // An empty batch returns the input instance unchanged.
        assertSame(list, LoadServerPopupMutator(emptyList())(list))
        val merged = LoadServerPopupMutator(listOf(PopupResponse(id = 5, type = "new"), PopupResponse(id = 6)))(list)
        // Id 5 keeps its place and takes the new data, and the unknown id 6 is appended. The local
        // popup stays first.
        assertEquals(listOf("local:${CashbackFaqPopup::class.java.name}:CashbackFaqPopup", "5", "6"), merged.map { it.id })
        assertEquals("new", (merged[1] as ServerPopup).data.type)
    }

    @Test
    fun newerPopupIdsAndRules() {
        // This popup's id is its bare name, with no local: prefix.
        assertEquals("DeletionProcessingPopup", DeletionProcessingPopup("01.02.2026", true).id)
        val restriction = KycPopup(null, true, "s1", "t", "x")
        // KycPopup's id ends with its restriction flag and the s1 argument, so two popups that
        // differ only in the flag get distinct ids.
        assertTrue(restriction.id.endsWith(":KycPopup:isRestriction=true:s1"))
        assertFalse(restriction.id == KycPopup(null, false, "s1", "t", "x").id)
        // a click raises the Islamic welcome; "only if first" makes it once per session
        assertEquals(PopupPriority.VERY_HIGH, IslamicWelcomePopup(true, false).priority)
        // With the first argument false the priority drops to NORMAL, and the second argument true
        // makes the popup single-shot.
        assertEquals(PopupPriority.NORMAL, IslamicWelcomePopup(false, true).priority)
        assertTrue(IslamicWelcomePopup(false, true).isSingleShot)
        // a parcel gives the same popup back
        val parcel = Parcel.obtain()
        parcel.writeParcelable(DeletionProcessingPopup("01.02.2026", true), 0)
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0)
        assertEquals(
            DeletionProcessingPopup("01.02.2026", true),
            parcel.readParcelable<DeletionProcessingPopup>(DeletionProcessingPopup::class.java.classLoader)
        )
        // Returns the parcel to the pool, so it must not be used after this.
        parcel.recycle()
    }

    @Test
    fun tipsMapToTheirTexts() {
        // MarginTip and Tip are separate mappings: the full margin level and its N1 variant each
        // resolve to their own capacity text.
        assertEquals(R.string.margin_level_indicates_the_capacity, MarginTip.getDescriptionRes(MarginTip.MARGIN_LEVEL_FULL))
        assertEquals(R.string.margin_level_indicates_the_capacity_n1, Tip.getTipsText(Tip.MARGIN_LEVEL_FULL_N1))
        assertEquals(R.string.cross_margin_hint, Tip.getTipsText(Tip.CROSS_MARGIN))
    }

    @Test
    fun unknownDeletionStatusReadsAsUnknown() {
        val gson = GsonBuilder().registerTypeAdapter(ForgetUserStatus::class.java, ForgetUserStatusJsonDeserializer()).create()
        assertEquals(ForgetUserStatus.WAITING, gson.fromJson("\"waiting\"", ForgetUserStatus::class.java))
        // A status string the deserializer does not know is read as UNKNOWN, not as null and not
        // as an exception.
        assertEquals(ForgetUserStatus.UNKNOWN, gson.fromJson("\"later\"", ForgetUserStatus::class.java))
    }
}
