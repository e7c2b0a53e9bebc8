/*
 * Tests IQFragment's back handling, dp conversion and navigation wiring using Screen, a minimal
 * IQFragment with a plain FrameLayout view whose back answer can be switched. host puts a Screen
 * into a fresh FragmentActivity, so each test has its own fragment manager. The last test swaps
 * the global Config for a debug one, and release resets Config.instance after every test so the
 * swap does not leak into others.
 */
package com.quavenor.core

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commitNow
import com.quavenor.config.Config
import com.quavenor.core.ui.fragment.IQFragment
import navigation.NavigationChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

/** The screen base (IQFragment) and the navigations view models send to it. */
@RunWith(RobolectricTestRunner::class)
class ScreenBaseTest {

    /**
     * consumesBack is what onBackPressed returns, so a test decides whether this screen handles
     * back.
     */
    class Screen : IQFragment() {
        var consumesBack = false
        override fun onBackPressed(fm: FragmentManager): Boolean = consumesBack
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    private fun host(): Screen {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Screen()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, screen) }
        return screen
    }

    @After
    fun release() {
        Config.instance = Config()
    }

    @Test
    fun backGoesToTheChildrenFirstThenToTheChildBackStack() {
        val host = host()
        // With no children, the host reports back as not handled.
        assertFalse(host.handleBackPress())
        val child = Screen().apply { consumesBack = true }
        host.childFragmentManager.commitNow { add(child, "child") }
        // A child that consumes back makes the host report it handled.
        assertTrue(host.handleBackPress())
        child.consumesBack = false
        host.childFragmentManager.beginTransaction().add(Screen(), "pushed").addToBackStack(null).commit()
        host.childFragmentManager.executePendingTransactions()
        // With the child no longer consuming, the host pops its child back stack, removing the
        // pushed screen; once the stack is empty the next press is not handled.
        assertTrue(host.handleBackPress())
        assertNull(host.childFragmentManager.findFragmentByTag("pushed"))
        assertFalse(host.handleBackPress())
    }

    @Test
    @RobolectricConfig(qualifiers = "hdpi")
    fun dpRoundHalfAwayFromZeroAndNeverToZero() {
        val screen = host()
        // At hdpi each dp is 1.5 px: 1 gives 1.5, rounded away from zero to 2; -1 gives -2; 10 is
        // exactly 15; 0 stays 0.
        assertEquals(2, screen.dpToPx(1))
        assertEquals(-2, screen.dpToPx(-1))
        assertEquals(15, screen.dpToPx(10))
        assertEquals(0, screen.dpToPx(0))
    }

    @Test
    fun aViewModelsNavigationRunsOnTheObservingScreen() {
        val screen = host()
        val channel = NavigationChannel(Unit)
        val opened = mutableListOf<IQFragment>()
        // observeAsFragmentAction runs with the screen as receiver, binding the channel's commands
        // to that screen.
        with(screen) { channel.commands.observeAsFragmentAction() }
        Navigator.from(channel).navigate { opened += it }
        // The navigation sent through the channel reaches the screen only once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<IQFragment>(screen), opened)
        // Navigating from the screen itself runs at once, with no looper idle before the count.
        Navigator.from(screen).navigate { opened += it }
        assertEquals(2, opened.size)
    }

    @Test
    fun aMissingFragmentFailsInDebugBuildsAndIsSkippedOtherwise() {
        val holder = NavigationHolder()
        var ran = false
        // With no fragment and a non-debug Config, the action is skipped.
        holder.withFragment { ran = true }
        assertFalse(ran)
        Config.instance = Config(isDebug = true)
        // With a debug Config the same call throws an AssertionError.
        val failed = runCatching { holder.withFragment { ran = true } }.exceptionOrNull()
        assertTrue(failed is AssertionError)
        holder.fragment = Screen()
        holder.withFragment { ran = true }
        assertTrue(ran)
    }
}
