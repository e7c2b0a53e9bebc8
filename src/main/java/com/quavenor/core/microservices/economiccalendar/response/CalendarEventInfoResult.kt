package com.quavenor.core.microservices.economiccalendar.response

import com.google.gson.annotations.SerializedName

/** Answer to get-economic-calendar-events-info: the details of the events asked for. */
data class CalendarEventInfoResult(
    @SerializedName("events") val events: List<EventInfo> = emptyList()
) {
    /** One economic-calendar event: title, subtitle and the assets it concerns. */
    data class EventInfo(
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("title") val title: String = "",
        @SerializedName("subtitle") val subtitle: String = "",
        @SerializedName("country") val country: String? = null,
        @SerializedName("time") val time: Long = 0L,
        @SerializedName("actives") val assetIds: List<Int> = emptyList()
    )
}
