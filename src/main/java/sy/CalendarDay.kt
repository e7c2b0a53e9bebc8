package sy

import com.quavenor.materialcalendar.format.WeekDayFormatter
import java.util.Calendar
import java.util.Locale

/** The default weekday formatter: the short weekday name in the default locale, from the given calendar. */
class CalendarDay(private val calendar: Calendar) : WeekDayFormatter {
    override fun format(dayOfWeek: Int): CharSequence {
        val day = calendar.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, dayOfWeek - day.get(Calendar.DAY_OF_WEEK))
        return day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).orEmpty()
    }
}
