package com.quavenor.core.util

import java.text.SimpleDateFormat
import java.util.Locale

/** A duration as text in its largest units ("1h 05m"), down to [smallest], at most [maxUnits] of them. */
class TimeFormatter {
    fun format(millis: Long, smallest: Duration, maxUnits: Int): String {
        var left = millis
        val parts = ArrayList<String>()
        for (unit in Duration.values().reversed()) {
            if (unit.ordinal < smallest.ordinal || parts.size == maxUnits) break
            val amount = left / unit.millis
            if (amount > 0 || parts.isNotEmpty()) {
                parts += if (parts.isEmpty()) "$amount${SUFFIX[unit]}" else "%02d%s".format(amount, SUFFIX[unit])
                left -= amount * unit.millis
            }
        }
        return parts.joinToString(" ").ifEmpty { "0${SUFFIX[smallest]}" }
    }

    /** A moment ([millis]) as a local date and time ("05 Mar 14:30"), with the year after the day when [addYear]. */
    fun format(millis: Long, addYear: Boolean): String =
        SimpleDateFormat(if (addYear) "dd MMM yyyy HH:mm" else "dd MMM HH:mm", Locale.getDefault()).format(java.util.Date(millis))

    companion object {
        private val SUFFIX = mapOf(Duration.SECOND to "s", Duration.MINUTE to "m", Duration.HOUR to "h", Duration.DAY to "d")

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
}
