/*
 * Checks VerifyWarnings.select with one important KYC warning and two cards whose boolean flags
 * differ. The first argument stays 7; the second boolean, the optional order and the last toggle
 * change between calls.
 */
package com.quavenor.menu.horizont

import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.core.microservices.kyc.response.VerificationState
import com.quavenor.core.util.Optional
import com.quavenor.deposit.verification.VerifySource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import warnings.KycVerifyWarning
import warnings.VerifyWarnings

/** The side menu's one verification warning: none for practice, KYC before cards unless the server orders them. */
class VerifyWarningsTest {

    private val kyc = Optional.of(KycVerifyWarning(null, VerificationState.IMPORTANT))
    private val cards = listOf(VerifyCard(1, "4111", true), VerifyCard(2, "5500", false))

    @Test
    fun picksByBalanceAndOrder() {
        // With the second argument false, nothing is returned even though both a KYC warning and
        // cards are present.
        assertNull(VerifyWarnings.select(7, false, kyc, cards, Optional.empty(), false).orNull())
        assertEquals(VerifySource.KYC, VerifyWarnings.select(7, true, kyc, cards, Optional.empty(), false).orNull()!!.source)
        val cardsFirst = Optional.of(listOf(VerifySource.CARD, VerifySource.KYC))
        val warning = VerifyWarnings.select(7, true, kyc, cards, cardsFirst, true).orNull()!!
        assertEquals(VerifySource.CARD, warning.source)
        // Only the card whose flag is false ends up in the warning's data; the card flagged true
        // is left out.
        assertEquals(listOf(cards[1]), warning.data)
        // the order counts only while its toggle is on
        assertEquals(VerifySource.KYC, VerifyWarnings.select(7, true, kyc, cards, cardsFirst, false).orNull()!!.source)
    }
}
