/*
 * Checks under Robolectric how SelectionAdapter shows and reports OperationItem rows. Each test
 * builds an adapter over the same two items, creates and binds rows through boundRow, drives the
 * checker view and then reads the items the callback collected. Multi-selection rows are expected
 * to use a CheckBox and single-selection rows a radio button.
 */
package unnamed

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.quavenor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectionAdapterTest {

    private val items = listOf(OperationItem("Deposits", isChecked = true), OperationItem("Withdrawals", isChecked = false))
    /**
     * JUnit makes a new instance for each test, so this list starts empty and holds only the calls
     * from that test's adapter.
     */
    private val clicked = mutableListOf<OperationItem>()
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    /**
     * Creates a holder with view type 0 and then binds it to position, in the order RecyclerView
     * uses before it shows a row.
     */
    private fun boundRow(adapter: SelectionAdapter, position: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }

    @Test
    fun multiSelectionRowsUseCheckboxesAndReportClicksAndCheckChanges() {
        val adapter = SelectionAdapter(items, isMultiSelection = true) { clicked += it }
        val row = boundRow(adapter, 0).itemView
        val checker = row.requireViewById<CheckBox>(R.id.checker)
        assertEquals("Deposits", row.requireViewById<TextView>(R.id.checkerText).text.toString())
        assertTrue(checker.isChecked)

        row.performClick()
        checker.isChecked = false
        // The row click and the uncheck each report items[0], so two equal entries are expected.
        assertEquals(listOf(items[0], items[0]), clicked)
    }

    @Test
    fun singleSelectionRowsUseRadioButtonsAndRebindingReportsNothing() {
        val adapter = SelectionAdapter(items, isMultiSelection = false) { clicked += it }
        val holder = boundRow(adapter, 0)
        val radio = holder.itemView.requireViewById<AppCompatRadioButton>(R.id.checker)
        assertTrue(radio.isChecked)

        // A recycled row shows the next item without reporting the previous one.
        adapter.onBindViewHolder(holder, 1)
        assertFalse(radio.isChecked)
        // Unchecking the radio while Withdrawals is bound must not reach the callback.
        assertTrue(clicked.isEmpty())

        radio.isChecked = true
        assertEquals(listOf(items[1]), clicked)
        assertEquals(2, adapter.itemCount)
        // The id is expected to equal the position, so the second item gives 1L.
        assertEquals(1L, adapter.getItemId(1))
    }
}
