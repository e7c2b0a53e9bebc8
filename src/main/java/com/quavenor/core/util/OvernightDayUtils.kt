package com.quavenor.core.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Shared time formats. */
object OvernightDayUtils {
    /** A duration in milliseconds as minutes and seconds ("04:05"). */
    @JvmStatic
    val timeFormat: SimpleDateFormat
        get() = SimpleDateFormat("mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** A day as day, month and year ("05.03.2024"), in the device's time zone. */
    @JvmStatic
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    /** Now, in milliseconds since the epoch (the overnight charges are looked up by its time of day). */
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()
}
