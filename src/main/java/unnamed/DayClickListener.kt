package unnamed

import com.quavenor.vip.ChooseTimeFragment

/** A chosen day of the call-time dialog becomes its selected time. */
class DayClickListener(private val fragment: ChooseTimeFragment, private val kind: Int) {
    fun onDayClick(date: Long) {
        fragment.lastSelectedTime = date
    }
}
