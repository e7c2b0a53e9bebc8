/*
 * Drives the app's menu router from a bare FragmentActivity holding a view-less host fragment,
 * then inspects what the router starts. The rate-us test opens the dialog twice, once rated five
 * stars and once two, and checks that only the five-star submit starts an intent while both remove
 * the dialog. The terms test checks that the started view intent's URL carries a platform query
 * parameter.
 */
package com.quavenor.menu

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.R
import com.quavenor.dialogs.rateus.RateUsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The side menu's rate-us and terms items open their screens through the app's menu router. */
@RunWith(RobolectricTestRunner::class)
class SideMenuRoutesTest {

    /**
     * The host is added without a container, so it never has a view; commitNow attaches it at
     * once, so requireActivity works as soon as this returns.
     */
    private fun host(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        return host
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rateUs(host: Fragment): RateUsDialog {
        IMenuRouter.router.openRateUs(host)
        // The dialog is shown through a posted transaction, so the main looper is drained before
        // the fragment list is searched; single fails if there is no dialog or more than one.
        idle()
        return host.requireActivity().supportFragmentManager.fragments.filterIsInstance<RateUsDialog>().single()
    }

    @Test
    fun fiveStarsLeadToTheStorePageAndFewerDoNot() {
        val host = host()
        val activity = host.requireActivity()
        var dialog = rateUs(host)
        dialog.requireView().requireViewById<View>(R.id.star5).performClick()
        dialog.requireView().requireViewById<View>(R.id.submit).performClick()
        idle()
        // nextStartedActivity takes the recorded intent off the queue, so the null check after the
        // two-star submit sees only what that submit started.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.quavenor", store.dataString)
        assertTrue(activity.supportFragmentManager.fragments.none { it is RateUsDialog })

        // two stars: the dialog closes towards the support chat, never the store
        dialog = rateUs(host)
        dialog.requireView().requireViewById<View>(R.id.star2).performClick()
        dialog.requireView().requireViewById<View>(R.id.submit).performClick()
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.supportFragmentManager.fragments.none { it is RateUsDialog })
    }

    @Test
    fun termsItemOpensTheTermsPage() {
        val host = host()
        IMenuRouter.router.openTermsAndConditions(host)
        val page = shadowOf(host.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The data string is the assertion message, so a failure prints the whole URL.
        assertTrue(page.dataString, page.data!!.getQueryParameter("platform") != null)
    }
}
