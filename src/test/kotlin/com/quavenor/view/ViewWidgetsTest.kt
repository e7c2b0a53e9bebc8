/*
 * Checks two views under Robolectric's native graphics mode. TimerView's duration text keeps only
 * the largest whole unit and caps days at 99+, and its countdown tag decides whether the text
 * changes. RobotoTextView shrinks one-line text that overflows a fixed 120-by-60 box, but never
 * below half its starting size.
 */
package com.quavenor.view

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.view.timer.TimerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewWidgetsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun timerShowsOnlyTheLargestUnitAndCapsDays() {
        val timer = TimerView(context)
        // 100 days is over the cap, so the text is 99+d instead of 100d.
        assertEquals("99+d", timer.formatDuration(100L * 24 * 60 * 60 * 1000))
        // 90,061,000 ms is 86,400,000 + 3,600,000 + 60,000 + 1,000, that is 1 day, 1 hour, 1
        // minute and 1 second, and only the day is shown.
        assertEquals("1d", timer.formatDuration(90_061_000))
        assertEquals("2h", timer.formatDuration(2 * 60 * 60 * 1000L + 5))
        // Half a second still shows as 1s, not 0s.
        assertEquals("1s", timer.formatDuration(500))

        val text = timer.findViewById<TextView>(R.id.countDownTime)!!
        timer.updateTime(3 * 60 * 1000L, 10 * 60 * 1000L)
        assertEquals("3m", text.text.toString())
        // A larger countdown than the tagged one only raises the tag.
        text.setTag(R.id.id_count_down_time, 1000L)
        timer.updateTime(5 * 60 * 1000L, 10 * 60 * 1000L)
        assertEquals("3m", text.text.toString())
        assertEquals(5 * 60 * 1000L, text.getTag(R.id.id_count_down_time))
    }

    @Test
    fun robotoTextViewShrinksTextThatDoesNotFitDownToHalfItsFirstSize() {
        fun laidOut(text: String) = RobotoTextView(context, null).apply {
            maxLines = 1
            this.text = text
            measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
            layout(0, 0, 120, 60)
        }
        // A fresh view that has not been laid out gives the starting size the shrink is measured
        // against.
        val initial = RobotoTextView(context, null).textSize

        assertEquals(initial, laidOut("Hi").textSize, 0f)
        // The long string cannot fit 120 pixels on one line, so it stops at half the initial size,
        // cut to whole pixels by toInt.
        assertEquals((initial / 2).toInt().toFloat(), laidOut("A line of text far too long for a box this narrow").textSize, 0f)
    }
}
