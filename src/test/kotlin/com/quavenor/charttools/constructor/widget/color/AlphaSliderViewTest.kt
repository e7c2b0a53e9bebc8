/*
 * Drives AlphaSliderView under Robolectric at an 84 by 272 layout, through three paths: setting a
 * colour, setting the thumb fraction and touching the track. It checks the alpha each path
 * produces and the colours the listener receives. Only the top byte of the colour changes; the red
 * RGB part stays fixed throughout.
 */
package com.quavenor.charttools.constructor.widget.color

import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlphaSliderViewTest {

    /**
     * Sends one synthetic touch at the view's horizontal centre, with down time and event time the
     * same instant.
     */
    private fun touch(view: AlphaSliderView, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, y, 0))
    }

    @Test
    fun thumbPositionSetsTheAlphaAndReportsTheColour() {
        // The view gets a parent and a layout so its width, which touch reads, is 84 and the track
        // has its height.
        val view = AlphaSliderView(RuntimeEnvironment.getApplication(), 84, 272)
        android.widget.FrameLayout(RuntimeEnvironment.getApplication()).addView(view)
        view.layout(0, 0, 84, 272)
        val reported = ArrayList<Int>()
        view.setOnColorChangeListener(object : AlphaSliderView.ColorChangeListener {
            override fun onColorChanged(color: Int) {
                reported += color
            }
        })

        // Alpha 51 of 255 puts the thumb at 0.8 of its travel.
        view.setArgb(0x33FF0000)
        assertEquals(0.8f, view.thumbFraction, 0.001f)
        // Opaque at the top, clear at the bottom; the colour keeps its RGB.
        view.setSlideFraction(0f)
        assertEquals(0xFFFF0000.toInt(), view.getArgb())
        view.setSlideFraction(1f)
        assertEquals(0x00FF0000, view.getArgb())
        // The listener got one colour per call, in order, including the one from setArgb.
        assertEquals(listOf(0x33FF0000, 0xFFFF0000.toInt(), 0x00FF0000), reported)

        // Pressing the track moves the thumb there; dragging past the end clamps to clear.
        view.setSlideFraction(0.5f)
        // 40 pixels above the thumb at fraction 0.5 is a smaller fraction, so the alpha rises past
        // half.
        touch(view, MotionEvent.ACTION_DOWN, view.thumbOffsetY - 40f)
        val pressed = view.getArgb() ushr 24
        assert(pressed > 128) { "alpha after pressing above the thumb: $pressed" }
        // 2000 is far below the 272-pixel track, so the fraction clamps to 1 and the alpha to 0.
        touch(view, MotionEvent.ACTION_MOVE, 2000f)
        touch(view, MotionEvent.ACTION_UP, 2000f)
        assertEquals(0, view.getArgb() ushr 24)
        assertEquals(0xFF0000, view.getArgb() and 0xFFFFFF)
    }
}
