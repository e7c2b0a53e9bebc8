/*
 * Maps two margin instruments, one expiring after 60 seconds and one with no expiration, through
 * `ExpirationItemMapper`. It checks each row's subtitle and which row is marked, first with the
 * one-minute expiration chosen and then with none chosen.
 */
package com.quavenor.instrument.marginal

import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import com.quavenor.instrument.marginal.expirations.ExpirationItemMapper
import com.quavenor.instrument.marginal.expirations.RightPanelMarginExpirationUseCaseImpl
import com.quavenor.instrument.marginal.expirations.expiration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The margin tab's expiration rows: each names its length, and the chosen expiration is marked (no expiration while none is chosen). */
@RunWith(RobolectricTestRunner::class)
class MarginExpirationListTest {

    @Test
    fun rowsNameTheirLengthAndMarkTheChosenExpiration() {
        val useCase = RightPanelMarginExpirationUseCaseImpl()
        // An `expirationSize` of 60 is expected to read "1 minute"; the untouched `EMPTY` reads
        // "No expiration".
        val oneMinute = MarginInstrumentData.EMPTY.copy(expirationTime = 1_000L, expirationSize = 60L)
        val never = MarginInstrumentData.EMPTY
        val instruments = listOf(oneMinute, never)

        val chosen = instruments.map(ExpirationItemMapper(useCase, oneMinute.expiration()))
        assertEquals(listOf("1 minute", "No expiration"), chosen.map { it.subtitle })
        assertEquals(listOf(true, false), chosen.map { it.isSelected })

        // With no expiration chosen (null), the row without an expiration is the one marked.
        assertEquals(listOf(false, true), instruments.map(ExpirationItemMapper(useCase, null)).map { it.isSelected })
    }
}
