package com.quavenor.core.util

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** [time] (ms) in the device's locale, with `DateFormat` styles for the date and the time. */
fun formatDate(time: Long, dateStyle: Int, timeStyle: Int): String =
    DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.getDefault()).format(Date(time))
