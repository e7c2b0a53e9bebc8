/*
 * Tests StrategyEditText, which takes pluggable input-type and auto-size strategies, and
 * NumberAnimateTextView, whose text is checked once its number animation has finished.
 */
package com.quavenor.core.ui

import android.os.Looper
import android.util.TypedValue
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.quavenor.core.ui.widget.NumberAnimateTextView
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText
import oj.AutoSizeStrategy
import oj.InputTypeStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditFieldsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aStrategyFieldTakesInputWithoutTheSystemKeyboardAndShrinksToFit() {
        val field = StrategyEditText(context, null)
        field.layoutParams = ViewGroup.LayoutParams(200, 100)
        // By default the field opens the soft keyboard on focus. Setting an input type strategy
        // turns that off while the field still reports itself as a text editor.
        assertTrue(field.showSoftInputOnFocus)
        field.inputTypeStrategy = InputTypeStrategy()
        assertFalse(field.showSoftInputOnFocus)
        assertTrue(field.onCheckIsTextEditor())

        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f)
        field.maxLines = 1
        field.autoSizeStrategy = AutoSizeStrategy()
        field.setText("1234567890123456789012345678901234567890")
        // The field is measured and laid out directly, without a parent view.
        field.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        field.layout(0, 0, 200, 100)
        assertEquals(20f, field.textSize)

        field.setText("1")
        // Here the size returns to 40 px straight after setText, with no further measure pass.
        assertEquals(40f, field.textSize)
    }

    @Test
    fun numbersAnimateTo200MsAndKeepTheirFormat() {
        val view = NumberAnimateTextView(context)
        view.setValuePercent(42)
        // Idling the main looper for 250 ms lets the animation finish; the percent setter shows
        // the value followed by "%".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals("42%", view.text.toString())

        view.setValue(1.5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // The value 1.5 is shown as "1.5", with no padding to a fixed number of decimals.
        assertEquals("1.5", view.text.toString())
    }
}
