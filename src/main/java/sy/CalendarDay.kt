package sy

import com.quavenor.materialcalendar.format.WeekDayFormatter
import java.util.Calendar
import java.util.Locale

/** The default weekday formatter: the short weekday name in the default locale, from the given calendar. */
class CalendarDay(private val calendar: Calendar) : WeekDayFormatter {
    override fun format(dayOfWeek: Int): CharSequence {
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).orEmpty()
    }
}
