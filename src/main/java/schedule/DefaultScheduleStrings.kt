package schedule

import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.schedule.ScheduleStringProvider
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * The schedule texts in the device language: day names as the locale writes them
 * ([Calendar.SUNDAY]..[Calendar.SATURDAY]) and the app's title.
 */
class DefaultScheduleStrings : ScheduleStringProvider {
    override fun getDayName(dayOfWeek: Int): String =
        DateFormatSymbols.getInstance(Locale.getDefault()).weekdays.getOrNull(dayOfWeek).orEmpty()

    override fun getTitle(): String = CoreServices.getString(R.string.trading_schedule)
}
