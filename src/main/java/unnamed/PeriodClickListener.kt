package unnamed

import com.quavenor.vip.ChooseTimeFragment
import periods.TimePeriod

/** A chosen slot of the call-time dialog becomes its selected period. */
class PeriodClickListener(private val fragment: ChooseTimeFragment, private val kind: Int) {
    fun onPeriodClick(period: TimePeriod) {
        fragment.period = period
    }
}
