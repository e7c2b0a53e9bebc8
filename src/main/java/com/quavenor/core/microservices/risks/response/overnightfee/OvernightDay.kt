package com.quavenor.core.microservices.risks.response.overnightfee

import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.TimeZone

/** Day of the week of an overnight-fee schedule (days are counted in UTC). */
enum class OvernightDay(val calendarDay: Int) {
    @SerializedName("mon") MONDAY(Calendar.MONDAY),
    @SerializedName("tue") TUESDAY(Calendar.TUESDAY),
    @SerializedName("wed") WEDNESDAY(Calendar.WEDNESDAY),
    @SerializedName("thu") THURSDAY(Calendar.THURSDAY),
    @SerializedName("fri") FRIDAY(Calendar.FRIDAY),
    @SerializedName("sat") SATURDAY(Calendar.SATURDAY),
    @SerializedName("sun") SUNDAY(Calendar.SUNDAY);

    /** The day [days] days after this one. */
    fun plus(days: Int): OvernightDay = values()[Math.floorMod(ordinal + days, values().size)]

    companion object {
        /** The day of [timeMillis] in UTC. */
        @JvmStatic
        fun of(timeMillis: Long): OvernightDay {
            val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { this.timeInMillis = timeMillis }
                .get(Calendar.DAY_OF_WEEK)
            return values().first { it.calendarDay == day }
        }

        /** Today (UTC). */
        @JvmStatic
        fun current(): OvernightDay = of(System.currentTimeMillis())
    }
}
