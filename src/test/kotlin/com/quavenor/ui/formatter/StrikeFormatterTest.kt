/*
 * Checks that StrikeFormatter prints exactly the constructor's number of decimals, padding with
 * zeros and rounding 1234.5 up to 1235.
 */
package com.quavenor.ui.formatter

import org.junit.Assert.assertEquals
import org.junit.Test

class StrikeFormatterTest {
    @Test
    fun formatsWithTheConstructorPrecision() {
        assertEquals("1.23450", StrikeFormatter(5).format(1.2345))
        assertEquals("1235", StrikeFormatter(0).format(1234.5))
        assertEquals("12345.68", StrikeFormatter(2).format(12345.678))
    }
}
