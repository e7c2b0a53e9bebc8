/*
 * Exercises FragmentNavigator against a real FragmentActivity. A screen entry is added into the
 * activity's content container on the back stack, carrying both its own arguments and the call's
 * arguments. A dialog entry is shown as a dialog, and a fragment result it sets reaches a listener
 * registered on the host. Each test first adds a bare host fragment, then calls the navigator,
 * then idles the main looper so the posted transactions run before the fragment manager is read.
 */
package com.quavenor.core.ui

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.core.ui.navigation.FragmentNavigator
import com.quavenor.core.ui.navigation.NavigatorEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigatorTest {

    class Screen : Fragment()
    class Popup : DialogFragment()

    /**
     * commitNow attaches the host at once, so requireActivity already works when the navigator is
     * called.
     */
    private fun host(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "host") }
        return host
    }

    @Test
    fun aScreenIsPushedWithItsArgumentsAndBackClosesIt() {
        val host = host()
        val manager = host.requireActivity().supportFragmentManager
        // The entry carries "a" = 1 and the navigate call adds "b" = 2; the assertions below
        // expect both keys in the screen's arguments, under the tag "screen".
        FragmentNavigator().navigate(host, NavigatorEntry.from(Screen::class.java, Bundle().apply { putInt("a", 1) }, "screen"), Bundle().apply { putInt("b", 2) })
        // The navigation transaction is not run immediately; idling the main looper runs it before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle()

        val screen = manager.findFragmentByTag("screen") as Screen
        assertEquals(android.R.id.content, screen.id)
        assertEquals(1, screen.requireArguments().getInt("a"))
        assertEquals(2, screen.requireArguments().getInt("b"))
        // A single back stack entry shows the push was recorded, and the popBackStackImmediate
        // below undoes it.
        assertEquals(1, manager.backStackEntryCount)

        manager.popBackStackImmediate()
        assertEquals(null, manager.findFragmentByTag("screen"))
    }

    @Test
    fun aDialogEntryIsShownAsADialogAndResultsReachTheListener() {
        val host = host()
        val navigator = FragmentNavigator()
        var result: Int? = null
        // Registered before show so the result set later under "done" is delivered; the lambda
        // keeps the bundle's "value".
        navigator.setResultListener(host, "done") { result = it.getInt("value") }
        navigator.show(host, NavigatorEntry.dialog<Popup>(), null)
        shadowOf(Looper.getMainLooper()).idle()

        // No tag is given to the dialog entry, so the popup is expected under its class name as
        // tag.
        val popup = host.requireActivity().supportFragmentManager.findFragmentByTag(Popup::class.java.name) as Popup
        assertTrue(popup.showsDialog)
        // Sets the result on the manager the popup lives in; the second idle lets the listener
        // run, so result becomes 7.
        popup.parentFragmentManager.setFragmentResult("done", Bundle().apply { putInt("value", 7) })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, result)
    }
}
