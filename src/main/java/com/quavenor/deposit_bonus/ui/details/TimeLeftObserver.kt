package com.quavenor.deposit_bonus.ui.details

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.core.util.time_left.TimeMeasure
import ek.TimeLeft
import ym.TimerState

internal class TimeLeftObserver(
    private val viewModel: DepositBonusDetailsViewModel
) : (TimeLeft) -> Unit {

    /**
     * Turns a time-left value into the view model's TimerState. When leftSec is zero or below,
     * "time is up" replaces the count. leftValue is truncated by toInt for the plural.
     */
    override fun invoke(value: TimeLeft) {
        val noInterest = value.leftSec <= 0
        val text = if (noInterest) {
            LazyString.from(R.string.time_is_up)
        } else {
            when (value.measure) {
                TimeMeasure.DAYS -> LazyString.plural(R.plurals.days_left_n1, value.leftValue.toInt())
                TimeMeasure.HOURS -> LazyString.plural(R.plurals.hours_left_n1, value.leftValue.toInt())
                TimeMeasure.MINUTES -> LazyString.plural(R.plurals.minutes_left_n1, value.leftValue.toInt())
                TimeMeasure.SECONDS -> LazyString.plural(R.plurals.seconds_left_n1, value.leftValue.toInt())
            }
        }
        // At or below TIME_MAKE_RED_SEC, both the text and the icon switch to negative colours.
        val needMakeRed = value.leftSec <= DepositBonusDetailsViewModel.TIME_MAKE_RED_SEC
        viewModel.timeLeftState.value = TimerState(
            text,
            if (needMakeRed) R.color.text_negative_default else R.color.text_primary_default,
            if (needMakeRed) R.color.icon_negative_default else R.color.icon_secondary_default
        )
    }
}
