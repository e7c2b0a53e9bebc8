package com.quavenor.core.microservices.chat.response.vip

import h6.b_2
import periods.TimePeriod
import java.util.Calendar
import java.util.Date

/**
 * The user's VIP manager: name, contacts, photo, working hours per weekday ("HH:mm" in the server
 * answer) and the training sessions the manager offers.
 */
data class ManagerContactInfo(
    @b_2("name") val name: String = "",
    @b_2("phone") val phone: String? = null,
    @b_2("email") val email: String? = null,
    @b_2("skype") val skype: String? = null,
    @b_2("avatar") val avatar: String? = null,
    @b_2("working_hours") private val hours: Map<WeekDay, Hours>? = null,
    @b_2("training_categories") val trainingCategories: List<TrainingSessionCategory> = emptyList(),
    @b_2("training_sessions") val trainingSessions: List<TrainingSession> = emptyList(),
    /** Whether the manager takes call requests now (null: not told). */
    @b_2("can_request_call") val canRequestCall: Boolean? = null
) {
    /** Working time of one day, from and to, as "HH:mm". */
    data class Hours(
        @b_2("from") val from: String = "",
        @b_2("to") val to: String = ""
    )

    /** The working hours of each working day, as times of today. */
    val workingHours: Map<WeekDay, TimePeriod>
        get() = hours.orEmpty().mapNotNull { (day, h) ->
            val start = h.from.toTimeOfToday()
            val end = h.to.toTimeOfToday()
            if (start == null || end == null) null else day to TimePeriod(start, end)
        }.toMap()

    private companion object {
        fun String.toTimeOfToday(): Date? {
            val parts = split(":")
            val hour = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
            val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
            return Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
        }
    }
}
