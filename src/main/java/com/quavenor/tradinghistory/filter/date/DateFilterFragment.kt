package com.quavenor.tradinghistory.filter.date

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.tradinghistory.DateFilter
import com.quavenor.tradinghistory.filter.TradingHistoryModuleViewModel

/**
 * Picks the period of the trading history: the whole history, the last 7 or 30 days or the last
 * 3 months. The choice is a draft until Apply.
 */
class DateFilterFragment : IQFragment(R.layout.fragment_history_date_filter) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val module = TradingHistoryModuleViewModel.get(this)
        val periods = view.findViewById<RadioGroup>(R.id.periods)!!
        val current = module.repository.currentFilter.value?.dateFilter
        periods.check(PERIODS.entries.firstOrNull { it.value == current }?.key ?: R.id.allTime)
        val callback = DateFilterCallback(this)
        periods.setOnCheckedChangeListener { _, id -> callback(id) }
        view.findViewById<Button>(R.id.apply)!!.setOnClickListener {
            module.filters.applyChanges()
            parentFragmentManager.popBackStack()
        }
    }

    /** Sets the draft period to the checked option. */
    internal fun onPeriodChecked(id: Int) {
        val filter = PERIODS[id] ?: return
        TradingHistoryModuleViewModel.get(this).filters.setDateFilter(id, filter)
    }

    /** The period chosen on the screen, as the id of its option. */
    class DateFilterCallback(private val fragment: DateFilterFragment) : (Any?) -> Unit {
        override fun invoke(value: Any?) {
            (value as? Int)?.let { fragment.onPeriodChecked(it) }
        }
    }

    companion object {
        private val PERIODS = mapOf(
            R.id.allTime to DateFilter.ALL,
            R.id.lastSevenDay to DateFilter.LAST_7_DAYS,
            R.id.last30days to DateFilter.LAST_30_DAYS,
            R.id.threeMonths to DateFilter.LAST_3_MONTHS
        )

        fun navEntry(): NavigatorEntry =
            NavigatorEntry.from(DateFilterFragment::class.java, null, DateFilterFragment::class.java.name)
    }
}
