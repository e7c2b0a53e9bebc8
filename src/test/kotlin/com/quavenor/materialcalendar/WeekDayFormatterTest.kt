/*
 * Checks that the default weekday formatter turns Calendar day constants into short English names
 * when the locale is US.
 */
package com.quavenor.materialcalendar

import com.quavenor.materialcalendar.format.WeekDayFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.Locale

class WeekDayFormatterTest {
    @Test
    fun defaultGivesShortWeekdayNames() {
        val saved = Locale.getDefault()
        // The expected names are English, so the default locale is pinned to US; the finally block
        // puts the saved locale back so later tests in the same JVM are unaffected.
        Locale.setDefault(Locale.US)
        try {
            assertEquals("Mon", WeekDayFormatter.DEFAULT.format(Calendar.MONDAY).toString())
            assertEquals("Sun", WeekDayFormatter.DEFAULT.format(Calendar.SUNDAY).toString())
        } finally {
            Locale.setDefault(saved)
        }
    }
}
