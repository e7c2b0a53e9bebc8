/*
 * Robolectric tests of the core widgets with native graphics, so text has real measured widths,
 * which the auto-size check relies on. The tests cover AmountField's input type, text reporting
 * and tap handling. They also cover AutoSizeEditText shrinking and growing back, the silent setter
 * of Switch, the view-type check of the delegates adapter, and CrossfadeAnimator swapping two
 * views.
 */
package com.quavenor.core.ui

import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import com.quavenor.R
import com.quavenor.core.ui.widget.AmountField
import com.quavenor.core.ui.widget.AmountFieldClickListener
import com.quavenor.core.ui.widget.AutoSizeEditText
import com.quavenor.core.ui.widget.Switch
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterFactory
import com.quavenor.core.ui.widget.recyclerview.adapter.LayoutItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoreWidgetsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun anAmountFieldReportsWhatIsTypedAndATapMovesInputToIt() {
        val field = AmountField(context)
        val values = mutableListOf<String>()
        field.listener = AmountField.Listener { values += it }
        field.setInputType(AmountField.Type.INTEGER)
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.amountField.inputType)
        field.setInputType(AmountField.Type.DECIMAL)
        // The field's own textWatcher is attached to the inner EditText here, before any text is
        // set, so setText reaches the listener.
        field.amountField.addTextChangedListener(field.textWatcher)

        field.amountField.setText("12.5")
        // A single setText produces a single report holding the whole text.
        assertEquals(listOf("12.5"), values)

        // After prepare, focusing the field no longer opens the soft keyboard, as the next
        // assertion checks.
        field.prepare()
        assertFalse(field.amountField.showSoftInputOnFocus)
        // A tap on the click area through AmountFieldClickListener puts the cursor at the end,
        // index 4 being the length of "12.5", and reports the current text again.
        AmountFieldClickListener(field, field.listener!!).onClick(field.views.clickArea)
        assertEquals(4, field.amountField.selectionStart)
        assertEquals(listOf("12.5", "12.5"), values)
    }

    @Test
    fun anAutoSizeFieldShrinksToHalfAndGrowsBackAfterDeletion() {
        // The text starts at 40 px inside a 200 x 100 box; maxLines is set to 1 next.
        val sized = AutoSizeEditText(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f) }
        val host = FrameLayout(context).apply { addView(sized, FrameLayout.LayoutParams(200, 100)) }
        sized.maxLines = 1
        sized.setText("1234567890123456789012345678901234567890")
        host.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        host.layout(0, 0, 200, 100)
        // Forty digits do not fit on one line at 40 px, and the size is expected to stop at 20 px,
        // half the starting size.
        assertEquals(20f, sized.textSize)

        // After the text is cut to one character, another measure and layout pass restores the
        // starting 40 px, so the original size acts as the upper bound.
        sized.setText("1")
        host.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        host.layout(0, 0, 200, 100)
        assertEquals(40f, sized.textSize)
    }

    @Test
    fun aSwitchSetSilentlyDoesNotTellItsListener() {
        val switch = Switch(context)
        val changes = mutableListOf<Boolean>()
        switch.setOnCheckedChangeListener { _, checked -> changes += checked }
        // setCheckedSilent changes the state without calling the listener.
        switch.setCheckedSilent(true)
        assertTrue(switch.isChecked)
        assertEquals(emptyList<Boolean>(), changes)
        // toggle(false) does call the listener, passing the new state, false.
        switch.toggle(false)
        assertEquals(listOf(false), changes)
    }

    @Test
    fun aDelegatesAdapterMakesRowsByViewTypeAndRefusesOthers() {
        // A LayoutItem's view type is its layout resource id, so passing that id creates the row.
        val adapter = AdapterFactory.create(LayoutItem(R.layout.item_progress))
        val parent = FrameLayout(context)
        val holder = adapter.onCreateViewHolder(parent, R.layout.item_progress)
        assertTrue(holder.itemView is View)
        // Any view type that no item was registered for throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { adapter.onCreateViewHolder(parent, R.layout.item_progress + 1) }
    }

    @Test
    fun aCrossfadeShowsOneViewAndHidesTheOneBefore() {
        val first = View(context)
        val second = View(context).apply { visibility = View.GONE }
        // Showing the second view through the same animator hides the one shown before it.
        val animator = CrossfadeAnimator(0)
        animator.show(first)
        animator.show(second)
        // Idling the main looper runs the pending animation steps, so the final visibility and
        // alpha can be checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, second.visibility)
        assertEquals(1f, second.alpha)
        assertEquals(View.GONE, first.visibility)
    }
}
