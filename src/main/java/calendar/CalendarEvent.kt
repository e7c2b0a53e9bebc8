package calendar

/** One economic-calendar event as its detail screen shows it. */
open class CalendarEvent(
    val id: Long,
    val title: String,
    val subtitle: String,
    val country: String?,
    val time: Long,
    val assetIds: List<Int>
)
