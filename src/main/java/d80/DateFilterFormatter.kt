/*
 * Turns a trading-history period into its display text through string resources.
 */
package d80

import com.quavenor.R
import com.quavenor.core.getString
import com.quavenor.tradinghistory.DateFilter

/** The label of a trading-history period. */
class DateFilterFormatter {
    /**
     * Only 7, 30 and 90 days have fixed labels, and null means all time. Any other count, say 14,
     * fills history_last_n_days with 14.
     */
    fun format(filter: DateFilter): String = when (filter.days) {
        null -> getString(R.string.history_all_time)
        7 -> getString(R.string.history_last_7_days)
        30 -> getString(R.string.history_last_30_days)
        90 -> getString(R.string.history_last_3_months)
        else -> getString(R.string.history_last_n_days, filter.days)
    }
}
