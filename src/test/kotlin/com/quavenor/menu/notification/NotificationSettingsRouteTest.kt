/*
 * The route is followed from a view-less host fragment, and the intent the router started is
 * captured. NotificationActivity is then built from that same intent to check which screen it
 * shows. Recreating the controller afterwards checks that the settings fragment is restored once
 * rather than added again.
 */
package com.quavenor.menu.notification

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.R
import com.quavenor.menu.IMenuRouter
import com.quavenor.notifications.NotificationSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The side menu's notifications row opens the notification settings in their own activity. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsRouteTest {

    @Test
    fun theMenuRowOpensTheNotificationSettingsScreen() {
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        menu.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openNotificationSettings(host)
        // The router starts an activity instead of committing a fragment, so the result is read
        // from the menu activity's shadow.
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, intent.component!!.className)

        // Building with the captured intent launches the activity as the router would, with
        // whatever extras it set.
        val controller = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup()
        val screen = controller.get().supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(screen is NotificationSettingsFragment)
        assertEquals("Notifications", screen!!.requireView().requireViewById<TextView>(R.id.notificationSettingsTitle).text.toString())

        // recreated, the activity keeps the one restored screen instead of stacking a second
        controller.recreate()
        // The fragments are counted because a second copy in the same container would not show up
        // in findFragmentById.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is NotificationSettingsFragment })
    }
}
