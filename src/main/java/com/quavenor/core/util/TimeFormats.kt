/*
 * Gives date and time patterns and formats epoch milliseconds with them. Each format getter builds
 * a fresh SimpleDateFormat with the device's current locale and default time zone. No instance is
 * shared between callers or threads, and a format one caller changes does not affect the next.
 */
package com.quavenor.core.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The app's date and time formats, in the device's time zone unless named otherwise. */
object TimeFormats {

    /**
     * Read on each access, so it follows changes to the device's default zone; the UTC zone below
     * is looked up once.
     */
    @JvmStatic
    val timeZone: TimeZone get() = TimeZone.getDefault()

    @JvmStatic
    val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    /** "14:05". */
    @JvmStatic
    val timeFormat: SimpleDateFormat get() = SimpleDateFormat("HH:mm", Locale.getDefault())

    /** "14:05:09". */
    @JvmStatic
    val timeWithSecondsFormat: SimpleDateFormat get() = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /** "31.12.2025". */
    @JvmStatic
    val dateFormat: DateFormat get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    /** "31.12.2025, 14:05". */
    @JvmStatic
    val dateTimeFormat: DateFormat get() = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())

    /** "31.12 14:05". */
    @JvmStatic
    val shortDateTimeFormat: SimpleDateFormat get() = SimpleDateFormat("dd.MM HH:mm", Locale.getDefault())

    /** "Wednesday, 31 December". */
    @JvmStatic
    val dateTitleFormat: SimpleDateFormat get() = SimpleDateFormat("EEEE, d MMMM", Locale.getDefault())

    /** A time of day, with seconds when [withSeconds]. */
    @JvmStatic
    fun formatTime(time: Long, withSeconds: Boolean): String =
        (if (withSeconds) timeWithSecondsFormat else timeFormat).format(Date(time))

    /** A time of day with seconds and milliseconds: "14:05:09.250". */
    @JvmStatic
    fun formatTimeMs(time: Long): String = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date(time))

    /**
     * Uses dateFormat: a time falling locally on the last day of 2025 gives "31.12.2025".
     */
    @JvmStatic
    fun formatDate(time: Long): String = dateFormat.format(Date(time))
}
