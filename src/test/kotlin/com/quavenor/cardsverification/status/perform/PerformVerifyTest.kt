/*
 * Walks a Robolectric trade room from the card status screen through PerformVerifyFragment and its
 * hint sheet, then back to VerifyStatusFragment, checking each screen through its view ids.
 * CardStatusHost.open uses the shared ServerState and returns the activity controller along with
 * the invoice number that the header text has to contain. Fragments and their views appear
 * asynchronously, so every step first waits in DepositFlowHost.idle for a condition and only then
 * reads or clicks. The controller is kept in room so that the @After method can tear the activity
 * down.
 */
package com.quavenor.cardsverification.status.perform

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.cardsverification.status.VerifyHintBottomSheetFragment
import com.quavenor.cardsverification.status.VerifyStatusFragment
import com.quavenor.start.CardStatusHost
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The card status screen's Start opens the card's photo verification: the card's header, its front
 * and back sides with what the card's status asks of the user, a side's hint sheet, back closes it.
 */
@RunWith(RobolectricTestRunner::class)
class PerformVerifyTest {

    /**
     * The server and CardStatusHost.open share this state, so whatever open sets up is what the
     * server then serves.
     */
    private val state = ServerState()
    /**
     * The server is started while the test instance is being built, which is before the rule and
     * the test body run.
     */
    private val server = StandInServer(state).start(tickMillis = 0)
    /**
     * This stays null until the test opens the room. Teardown only acts on it once it has been
     * set.
     */
    private var room: ActivityController<TradeRoomActivity>? = null

    /**
     * The rule is given the same server that the rest of the test talks to.
     */
    @get:Rule
    val signedIn = SignedInSession(server)

    @After
    fun close() {
        // The safe calls make teardown do nothing when the test failed before opening the room.
        // The calls follow the lifecycle order pause, stop, destroy.
        room?.pause()?.stop()?.destroy()
    }

    @Test
    fun startOpensThePhotoVerificationOfBothSides() {
        // The invoice goes into the header text that is asserted below.
        val (controller, invoice) = CardStatusHost.open(server, state)
        // The controller is stored before get() so that teardown still runs if a later assertion
        // fails.
        val activity = controller.also { room = it }.get()
        // The status screen loads after opening, so a find before it is ready would return null
        // and the !! on the next line would throw.
        DepositFlowHost.idle { CardStatusHost.find(activity.window.decorView, "Start") != null }
        CardStatusHost.find(activity.window.decorView, "Start")!!.performClick()

        // This waits for the view as well as the fragment, because requireView on the next line
        // throws while the view is null.
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.any { it is PerformVerifyFragment && it.view != null } }
        // single() fails if Start opened the screen more than once.
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<PerformVerifyFragment>().single().requireView()
        assertEquals("Card of deposit #$invoice", screen.requireViewById<TextView>(R.id.verifyCardNumber).text.toString())
        val sides = screen.requireViewById<ViewGroup>(R.id.performVerifyContainer)
        // Children are read by index, so the expected list fixes the order as front, then back.
        assertEquals(listOf("Front side", "Back side"), (0 until sides.childCount).map { sides.getChildAt(it).requireViewById<TextView>(R.id.verifySideTitle).text.toString() })
        // each side asks for the card's status (not verified) and shows what it asks of the user
        val hint = sides.getChildAt(1).requireViewById<View>(R.id.verifySideHintContainer)
        // isShown is true only once the view and all its ancestors are visible and attached.
        DepositFlowHost.idle { hint.isShown }
        assertEquals("Upload a photo of each side of the card", hint.tooltipText.toString())

        // The front side's button opens a sheet titled for that side, which is checked just below.
        sides.getChildAt(0).requireViewById<View>(R.id.verifySideButton).performClick()
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.any { it is VerifyHintBottomSheetFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<VerifyHintBottomSheetFragment>().single()
        assertEquals("Front side", sheet.requireView().requireViewById<TextView>(R.id.verifyHintTitle).text.toString())
        sheet.requireView().requireViewById<View>(R.id.verifyHintCancel).performClick()
        // Cancel has to remove the sheet outright; a hidden sheet would still be in the fragment
        // list.
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.none { it is VerifyHintBottomSheetFragment } }

        // With the sheet gone, back pops the verify screen itself.
        activity.onBackPressedDispatcher.onBackPressed()
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.none { it is PerformVerifyFragment } }
        // The status screen still has its view, which shows back returned to it rather than
        // closing the activity.
        assertTrue(activity.supportFragmentManager.fragments.any { it is VerifyStatusFragment && it.view != null })
    }
}
