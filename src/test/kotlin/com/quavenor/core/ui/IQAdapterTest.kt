/*
 * Tests list submission in IQAdapter. A synchronous submit diffs the lists and reports only what
 * changed. With two background submits, the later list replaces the earlier one before it is
 * applied. Row identifies items by id, so the diff matches rows by id and compares their contents
 * by data-class equality. Changes records the observer callbacks so the reported notifications can
 * be compared.
 */
package com.quavenor.core.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IQAdapterTest {

    /**
     * id is the identity used by the diff: a row whose text changes but keeps its id is reported
     * as changed, not removed and then inserted.
     */
    data class Row(override val id: Int, val text: String) : Identifiable<Int>

    private class Adapter : IQAdapter<RecyclerView.ViewHolder, Row>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
    }

    /** Records the changes an adapter reports, as "kind position count". */
    private class Changes : RecyclerView.AdapterDataObserver() {
        /**
         * Each entry is one callback, written as kind, position and count; for moves it is kind,
         * from and to.
         */
        val log = mutableListOf<String>()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { log += "insert $positionStart $itemCount" }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { log += "remove $positionStart $itemCount" }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { log += "change $positionStart $itemCount" }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { log += "move $fromPosition $toPosition" }
    }

    @Test
    fun syncSubmitReplacesTheItemsAndReportsOnlyTheDifference() {
        val adapter = Adapter()
        adapter.submitListSync(listOf(Row(1, "a"), Row(2, "b")))
        // The observer is registered after the first submit, so only the second submit's
        // notifications are logged.
        val changes = Changes().also(adapter::registerAdapterDataObserver)

        adapter.submitListSync(listOf(Row(1, "a"), Row(2, "B"), Row(3, "c")))

        assertEquals(listOf(Row(1, "a"), Row(2, "B"), Row(3, "c")), adapter.items)
        // Row 3 is new, giving an insert at 2 of 1 item, and Row 2's text changed, giving a change
        // at 1. The unchanged Row 1 is not reported.
        assertEquals(listOf("insert 2 1", "change 1 1"), changes.log)
        assertEquals(Row(3, "c"), adapter.get(2))
        // An index past the end makes get return null instead of throwing.
        assertNull(adapter.get(3))
    }

    @Test
    fun backgroundSubmitKeepsOnlyTheLastList() {
        val adapter = Adapter()
        var finished: Pair<List<Row>, List<Row>>? = null
        // The second submit follows at once, with no callback on the first.
        adapter.submitList(listOf(Row(1, "a")), null)
        adapter.submitList(listOf(Row(2, "b")), { old, new -> finished = old to new })

        val deadline = System.currentTimeMillis() + 20_000
        // The loop both idles the main looper and sleeps, so work finishing on another thread and
        // posted back can complete, up to 20 s.
        while (finished == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertEquals(listOf(Row(2, "b")), adapter.items)
        // The old list passed to the callback is empty, so the first list never became the
        // adapter's items.
        assertEquals(emptyList<Row>() to listOf(Row(2, "b")), finished)
    }
}
