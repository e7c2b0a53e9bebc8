/*
 * Builds one ItemViewHolder directly on a bare FrameLayout, with a listener that records each
 * report. The test binds an item that has no subtitle, clicks the row once and checks the report,
 * the title text and the subtitle's visibility.
 */
package com.quavenor.generalsettings

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quavenor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A settings toggle row reports the inverse of its bound item's state and hides an absent subtitle. */
@RunWith(RobolectricTestRunner::class)
class SettingsRowsTest {

    @Test
    fun rowClickAsksForTheInverseOfTheBoundState() {
        val reported = mutableListOf<Pair<SettingItem, Boolean>>()
        val holder = ItemViewHolder(object : ItemViewHolder.OnItemToggleListener {
            override fun onCheckedChanged(item: SettingItem, checked: Boolean) { reported += item to checked }
        }, FrameLayout(RuntimeEnvironment.getApplication()), object : yi.BindingData {})
        // The item starts checked, so one click must report false.
        val item = SettingItem(title = R.string.continue_1, checked = true)
        holder.bind(item)

        holder.itemView.performClick()

        assertEquals(listOf(item to false), reported)
        assertEquals("Continue", holder.itemView.findViewById<TextView>(R.id.title)!!.text.toString())
        // INVISIBLE, not GONE, so the hidden subtitle still takes its place in the layout.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById<View>(R.id.subtitle)!!.visibility)
    }
}
