package calendar

/** Stands for the event while its details load: no id, no texts, no assets. */
object CalendarEventPlaceholder : CalendarEvent(0L, "", "", null, 0L, emptyList())
