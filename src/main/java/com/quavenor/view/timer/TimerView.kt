/*
 * Shows a remaining time in milliseconds as one compact unit (days, hours, minutes or seconds)
 * with localized one-character suffixes, beside a flower view that gets the same duration and
 * total. updateTime is the entry point: it ignores non-positive durations and defers to a value
 * tagged on the label when that value is lower. Otherwise it rewrites the label only if the
 * formatted text changed, then updates the flower view.
 */
package com.quavenor.view.timer

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.ui.widget.timerview.FlowerView
import kotlin.math.max
import unnamed.BaseLayout
import unnamed.Preconditions

/**
 * Custom view representing a countdown timer.
 */
class TimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseLayout(context, attrs, 0) {

    /**
     * The maximum value for the timer.
     */
    var maxValue: Long = 0
    private val countDownText: TextView
    private val flowerView: FlowerView

    private val secondsSuffix: String
    private val minutesSuffix: String
    private val hoursSuffix: String
    private val daysSuffix: String

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.timer_view, this, true)
        flowerView = view.requireViewById(R.id.flowerView)
        countDownText = view.requireViewById(R.id.countDownTime)

        with(context) {
            secondsSuffix = getString(R.string.seconds_one_char)
            minutesSuffix = getString(R.string.minutes_one_char)
            hoursSuffix = getString(R.string.hour_one_char)
            daysSuffix = getString(R.string.day_one_char)
        }
    }

    /**
     * Formats the duration in milliseconds to a string representation.
     */
    fun formatDuration(duration: Long): String {
        // Integer division picks the largest whole unit. For example, 90,000,000 ms divided by
        // 86,400,000 gives 1, shown as "1" plus the day suffix; more than 99 days shows "99+".
        val days = duration / (24 * 60 * 60 * 1000)
        return when {
            days > 0 -> {
                if (days > 99) {
                    Preconditions.concat("99+", daysSuffix)
                } else {
                    "$days$daysSuffix"
                }
            }

            duration / (60 * 60 * 1000) > 0 -> "${duration / (60 * 60 * 1000)}$hoursSuffix"
            duration / (60 * 1000) > 0 -> "${duration / (60 * 1000)}$minutesSuffix"
            // Durations from -999 ms up to 59,999 ms show at least 1 second, so 400 ms reads as
            // "1" plus the seconds suffix; only durations below -999 ms reach the empty branch.
            duration / 1000 >= 0 -> "${max(1L, duration / 1000)}$secondsSuffix"
            else -> ""
        }
    }

    /**
     * Updates the timer display with the specified duration and total time.
     */
    fun updateTime(duration: Long, total: Long) {
        if (duration <= 0) return

        // If the tagged countdown is smaller than the new duration, only the tag is updated
        val currentCountDown = countDownText.getTag(R.id.id_count_down_time) as Long?
        if (currentCountDown != null && currentCountDown < duration) {
            // Once the tag equals this duration, a later call with the same or a smaller duration
            // passes the check and redraws.
            countDownText.setTag(R.id.id_count_down_time, duration)
            return
        }

        val newTime = formatDuration(duration)
        // Skipping identical text leaves an hour-level label untouched across ticks within the
        // same hour.
        if (!TextUtils.isEmpty(newTime) && !newTime.contentEquals(countDownText.text.toString())) {
            countDownText.text = formatDuration(duration)
        }
        flowerView.update(duration, total)
    }

    /**
     * Sets the text size of the countdown text.
     */
    fun setTextSize(size: Float) {
        // The size is applied in raw pixels, not scaled pixels.
        countDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
