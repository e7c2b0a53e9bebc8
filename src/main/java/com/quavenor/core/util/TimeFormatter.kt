package com.quavenor.core.util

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

    private companion object {
        val SUFFIX = mapOf(Duration.SECOND to "s", Duration.MINUTE to "m", Duration.HOUR to "h", Duration.DAY to "d")
    }
}
