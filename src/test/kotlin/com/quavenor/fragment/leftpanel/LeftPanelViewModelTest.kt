/*
 * Builds a bare FragmentActivity and gets its LeftPanelViewModel. It polls the main looper until
 * itemsLiveData holds a first list, then calls the section methods and reads both LiveData values
 * straight after each call. Every item carries a section and a selected flag.
 * selectedSectionLiveData holds a pair whose first is the open section, or null when none is open.
 * The controller field lets @After tear down whichever activity a test built.
 */
package com.quavenor.fragment.leftpanel

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The left panel's menu, as the activity-scoped model builds it: Portfolio, Chats and More first;
 * toggling a section opens it (only it is marked), toggling it again closes it, and opening another
 * one moves the mark.
 */
@RunWith(RobolectricTestRunner::class)
class LeftPanelViewModelTest {

    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    @Test
    fun togglingASectionOpensItAndTogglingItAgainClosesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { controller = it }.get()
        val model = LeftPanelViewModel.get(activity)
        val deadline = System.currentTimeMillis() + 10_000
        // Unlike the other waits, this loop stops silently at the deadline; if no list came, the
        // !! below fails with a NullPointerException.
        while (model.itemsLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val sections = model.itemsLiveData.value!!.map { it.section }
        assertEquals(listOf(LeftPanelSection.PORTFOLIO, LeftPanelSection.CHATS, LeftPanelSection.MORE), sections.take(3))

        model.toggleSection(LeftPanelSection.CHATS)
        // The values are read right after the call, so the test relies on these updates happening
        // synchronously on the test thread.
        assertEquals(LeftPanelSection.CHATS, model.selectedSectionLiveData.value?.first)
        assertEquals(listOf(LeftPanelSection.CHATS), model.itemsLiveData.value!!.filter { it.selected }.map { it.section })

        // selectSection, with null as its second argument, moves the single mark from Chats to
        // Portfolio.
        model.selectSection(LeftPanelSection.PORTFOLIO, null)
        assertEquals(listOf(LeftPanelSection.PORTFOLIO), model.itemsLiveData.value!!.filter { it.selected }.map { it.section })

        // Toggling the open section closes it: the pair becomes null and no item stays marked.
        model.toggleSection(LeftPanelSection.PORTFOLIO)
        assertNull(model.selectedSectionLiveData.value)
        assertEquals(emptyList<LeftPanelSection>(), model.itemsLiveData.value!!.filter { it.selected }.map { it.section })
    }

    @Test
    fun editingWithMoreOpenKeepsMoreMarked() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { controller = it }.get()
        val model = LeftPanelViewModel.get(activity)
        val deadline = System.currentTimeMillis() + 10_000
        while (model.itemsLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        model.toggleSection(LeftPanelSection.MORE)
        // More shows the Edit button, which keeps the shown list first (LeftPanelFragment)
        model.listLeftPanel = model.itemsLiveData.value!!
        // toggleEditMode works from listLeftPanel, so that list is filled from the current items
        // first. The mark on More has to survive the switch.
        model.toggleEditMode()
        assertEquals(listOf(LeftPanelSection.MORE), model.itemsLiveData.value!!.filter { it.selected }.map { it.section })
    }
}
