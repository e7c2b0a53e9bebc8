package com.quavenor.materialcalendar.format

import java.util.Calendar
import sy.CalendarDay

/**
 * Interface for formatting week days in the calendar
 */
interface WeekDayFormatter {

    /**
     * Format the specified week day
     *
     * @param dayOfWeek A day of week as defined by [Calendar]
     * @return The text to display.
     */
    fun format(dayOfWeek: Int): CharSequence

    companion object {

        /**
         * Default formatter, built on today's date with the time of day cleared.
         */
        val DEFAULT: WeekDayFormatter = Calendar.getInstance().run {
            // Read the date before clear(), which unsets every field; after set(year, month, day)
            // the hour, minute and second are unset, so the time is midnight.
            val year = get(Calendar.YEAR)
            val month = get(Calendar.MONTH)
            val day = get(Calendar.DAY_OF_MONTH)
            clear()
            set(year, month, day)
            CalendarDay(this)
        }
    }
}
