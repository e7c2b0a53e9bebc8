package com.quavenor.core.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Shared time formats for durations under an hour. */
object TimeFormats {
    /** A duration in milliseconds as minutes and seconds ("04:05"). */
    @JvmStatic
    val timeFormat: SimpleDateFormat
        get() = SimpleDateFormat("mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}
