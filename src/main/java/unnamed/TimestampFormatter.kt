package unnamed

import java.text.DateFormat
import java.util.Date

/** Timestamps as text. */
object TimestampFormatter {
    /** [time] (ms) in [format]. */
    @JvmStatic
    fun format(time: Long, format: DateFormat): String = format.format(Date(time))
}
