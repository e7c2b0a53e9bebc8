/*
 * Tests how DialogContentLayout places its child relative to an anchor rectangle, how
 * ToastablePopup arguments set that anchor, and how touches are handled in each AllowTouch mode.
 * The layout helper builds a 1000 x 1000 layout holding a 150 x 80 child. That child sits below
 * the anchor, with BOTTOM gravity and point and an 8 px vertical margin.
 */
package com.quavenor.core.ui

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout.AllowTouch
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout.AnchorGravity
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout.AnchorPoint
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayoutHelper
import com.quavenor.core.ui.widget.dialogcontent.ToastablePopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DialogContentLayoutTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The helper measures and lays out once before returning, so the child's position can be read
     * immediately.
     */
    private fun layout(child: View): DialogContentLayout = DialogContentLayout(context, null).apply {
        addView(child, DialogContentLayout.DialogLayoutParams(150, 80))
        anchor = Rect(100, 200, 300, 260)
        anchorGravity = AnchorGravity.BOTTOM
        anchorPoint = AnchorPoint.BOTTOM
        anchorMarginY = 8
        measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 1000)
    }

    private fun down(x: Float, y: Float) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0)

    @Test
    fun theHintSitsBesideTheAnchorAndStaysInsideTheLayout() {
        val child = View(context)
        val layout = layout(child)
        // The child is centered on the anchor: (100 + 300) / 2 = 200, minus half the child width
        // of 75, gives 125. Its top is the anchor bottom 260 plus the margin 8, which is 268.
        assertEquals(125, child.left)
        assertEquals(268, child.top)

        // With the anchor in the bottom-right corner, the child would fall outside the layout, so
        // it is pushed back to end exactly at 1000, 1000.
        layout.anchor = Rect(900, 950, 1000, 1000)
        layout.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1000, 1000)
        assertEquals(1000, child.right)
        assertEquals(1000, child.bottom)
    }

    @Test
    fun aHintGivenOnlyAScreenAreaPointsAtIt() {
        val layout = DialogContentLayout(context, null)
        val args = ToastablePopup.createArgs(gravity = AnchorGravity.BOTTOM, anchorPoint = AnchorPoint.TOP, horizontalMargin = 0, arrowSize = 4, anchor = Rect(50, 50, 250, 170))
        DialogContentLayoutHelper.attach(layout, args.bundle)
        // The anchor grows by the arrow size 4 on every side: 50 - 4 = 46, 250 + 4 = 254 and 170 +
        // 4 = 174.
        assertEquals(Rect(46, 46, 254, 174), layout.anchor)
    }

    @Test
    fun touchesPassThroughByMode() {
        val layout = layout(View(context))
        var anchorTaps = 0
        var backgroundTaps = 0
        layout.setOnDownAnchorListener { anchorTaps++ }
        layout.setOnDownBackgroundListener { backgroundTaps++ }

        layout.allowTouch = AllowTouch.ALL
        // In ALL mode the layout does not consume the touch, while in NONE mode it does; neither
        // mode calls the tap listeners.
        assertFalse(layout.onTouchEvent(down(150f, 230f)))
        layout.allowTouch = AllowTouch.NONE
        assertTrue(layout.onTouchEvent(down(150f, 230f)))
        assertEquals(0, anchorTaps + backgroundTaps)

        layout.allowTouch = AllowTouch.RECT
        // In RECT mode, 150, 230 falls inside the anchor (100 to 300 by 200 to 260) and counts as
        // an anchor tap, while 10, 10 counts as a background tap.
        layout.onTouchEvent(down(150f, 230f))
        layout.onTouchEvent(down(10f, 10f))
        assertEquals(1, anchorTaps)
        assertEquals(1, backgroundTaps)
    }
}
