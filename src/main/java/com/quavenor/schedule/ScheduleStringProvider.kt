/*
 * Declares the strings a schedule screen needs and offers one shared DefaultScheduleStrings
 * instance as the default.
 */
package com.quavenor.schedule

import schedule.DefaultScheduleStrings

interface ScheduleStringProvider {
    fun getDayName(dayOfWeek: Int): String
    fun getTitle(): String

    companion object {
        private val defaultProvider = DefaultScheduleStrings()
        val default: ScheduleStringProvider get() = defaultProvider
    }
}
