package com.quavenor.core.util

import java.text.SimpleDateFormat
import java.util.Locale

/** Date and time formats shared by the app. */
object TimeFormatter {
    /** A full date and time, for links and records. */
    @JvmField
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * The time from [fromMillis] to [toMillis] as "HH:MM:SS", with the days in front ("2d 03:04:05")
     * when it is a day or more; "00:00:00" when [toMillis] is not later.
     */
    @JvmStatic
    fun formatInterval(fromMillis: Long, toMillis: Long): String {
        val seconds = ((toMillis - fromMillis) / 1000).coerceAtLeast(0)
        val days = seconds / 86_400
        val clock = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86_400 / 3_600, seconds % 3_600 / 60, seconds % 60)
        return if (days > 0) "${days}d $clock" else clock
    }
}
