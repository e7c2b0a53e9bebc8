package com.quavenor.instrument.phase

import android.content.res.Resources
import unnamed.ClassNames
import java.util.concurrent.TimeUnit

/**
 * A time span as its [maxParts] largest non-zero units, largest first: "2d 3h", "15m", "40s".
 * A span under a second reads "0s". The unit letters are the same in every language, so
 * [resources] is not needed for them.
 */
@Suppress("UNUSED_PARAMETER")
fun ClassNames.formatDuration(millis: Long, resources: Resources?, maxParts: Int): String {
    var left = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
    val parts = ArrayList<String>()
    for ((unit, letter) in UNITS) {
        val count = left / unit
        left %= unit
        if (count > 0 && parts.size < maxParts) parts.add("$count$letter")
    }
    return if (parts.isEmpty()) "0s" else parts.joinToString(" ")
}

private val UNITS = listOf(86_400L to "d", 3_600L to "h", 60L to "m", 1L to "s")
