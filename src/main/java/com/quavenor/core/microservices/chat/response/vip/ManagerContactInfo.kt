package com.quavenor.core.microservices.chat.response.vip

import com.google.gson.annotations.SerializedName
import periods.TimePeriod
import java.util.Calendar
import java.util.Date

/**
 * The user's VIP manager: name, contacts, photo, working hours per weekday ("HH:mm" in the server
 * answer) and the training sessions the manager offers.
 */
data class ManagerContactInfo(
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("skype") val skype: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("working_hours") private val hours: Map<WeekDay, Hours>? = null,
    @SerializedName("training_categories") val trainingCategories: List<TrainingSessionCategory> = emptyList(),
    @SerializedName("training_sessions") val trainingSessions: List<TrainingSession> = emptyList(),
    /** Whether the manager takes call requests now (null: not told). */
    @SerializedName("can_request_call") val canRequestCall: Boolean? = null
) {
    /** Working time of one day, from and to, as "HH:mm". */
    data class Hours(
        @SerializedName("from") val from: String = "",
        @SerializedName("to") val to: String = ""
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
