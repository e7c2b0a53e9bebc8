package com.quavenor.core.microservices.risks.response.overnightfee

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

/** The overnight-fee schedule of one asset at one leverage: the charges of each day of the week. */
data class OvernightFeeData(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("leverage") val leverage: Int = 0,
    @SerializedName("days") val days: Map<OvernightDay, List<OvernightTime>> = emptyMap()
) {
    /**
     * The next charge of [day] shifted by [dayOffset] days, at or after the time of day of
     * [timeMillis]; the day's last charge when all are earlier; null when that day has none.
     */
    fun findDayData(timeMillis: Long, day: OvernightDay, dayOffset: Int): OvernightTime? {
        val charges = days[day.plus(dayOffset)].orEmpty().sortedBy { it.time }
        val secondOfDay = TimeUnit.MILLISECONDS.toSeconds(Math.floorMod(timeMillis, TimeUnit.DAYS.toMillis(1)))
        return charges.firstOrNull { it.time >= secondOfDay } ?: charges.lastOrNull()
    }
}
