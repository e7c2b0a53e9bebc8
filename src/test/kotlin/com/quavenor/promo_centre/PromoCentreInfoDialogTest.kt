/*
 * Opens PromoCentreInfoDialog in a bare FragmentActivity through its navigation entry, signed in
 * against a StandInServer. The test then polls until the server's details of the code replace the
 * loading state. The code's button is checked against the system clipboard and the recorded
 * analytics. Finally the close button must remove the dialog from the fragment manager.
 */
package com.quavenor.promo_centre

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.promo_centre.ui.info.PromoCentreInfoDialog
import com.quavenor.promocode.data.requests.models.Promocode
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A promo code's details, opened through the dialog's navigation entry (no screen of the app opens it): the server's
 * details of the code show (title, code, end, the minimum deposit); the code's button copies it, and the close button
 * closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCentreInfoDialogTest {

    /**
     * Each test method gets its own server with a fresh ServerState.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun showsTheServersDetailsOfTheCodeCopiesItAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only the code and id are given; the title, end date and instructions shown have to come
        // from the server.
        val entry = PromoCentreInfoDialog.navEntry(Promocode(code = "WELCOME50", id = 1))
        // Added over android.R.id.content with a back stack entry named by the entry's tag; commit
        // is asynchronous, hence the wait that follows.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, entry.createFragment(activity), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
        val fm = activity.supportFragmentManager
        idle(what = "the dialog") { fm.fragments.any { it is PromoCentreInfoDialog && it.view != null } }
        // The view is read once; the later waits poll the same view.
        val view = fm.fragments.first { it is PromoCentreInfoDialog }.requireView()
        fun text(id: Int) = view.requireViewById<TextView>(id).text.toString()

        // the title and the end come from the server's details, not from the code the dialog was opened with
        idle(what = "the details") { text(R.id.promoCentreInfoTitle) == "50% on your deposit" }
        // The loading layout is hidden once the details have come.
        assertFalse(view.requireViewById<View>(R.id.promoCentreInfoLoadingLayout).isShown)
        assertEquals("WELCOME50", text(R.id.promoCentreInfoPromoCode))
        // The shown text doubles as the assertion message.
        assertTrue(text(R.id.promoCentreInfoExpiration), text(R.id.promoCentreInfoExpiration).startsWith("31.01.2030"))
        val instructions = view.requireViewById<RecyclerView>(R.id.promoCentreInfoInstructions)
        // Waits for the list to bind its single row.
        idle(what = "the instructions") { instructions.childCount == 1 }
        // One instruction, the minimum deposit of 10.
        assertEquals("Deposit at least 10", (instructions.getChildAt(0) as TextView).text.toString())
        assertTrue(view.requireViewById<View>(R.id.promoCentreInfoPromoCodeBtn).isShown)
        // This dialog shows the copy button and hides accept offer.
        assertFalse(view.requireViewById<View>(R.id.promoCentreInfoAcceptOfferBtn).isShown)

        view.requireViewById<View>(R.id.promoCentreInfoPromoCodeBtn).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Read straight after the click, so the copy happens synchronously within it.
        assertEquals("WELCOME50", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        // The copy is also recorded as a promo_code-copied event in the shared analytics.
        assertTrue(CoreServices.analytics().events.any { it.name == "promo_code-copied" })

        view.requireViewById<View>(R.id.promoCentreInfoCloseBtn).performClick()
        // none: the fragment is removed from the manager, not only hidden.
        idle(what = "the dialog closed") { fm.fragments.none { it is PromoCentreInfoDialog } }
    }
}
