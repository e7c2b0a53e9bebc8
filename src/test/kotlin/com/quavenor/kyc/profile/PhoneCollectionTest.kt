/*
 * Opens the PHONE part of a seeded PROFILE step three times, each with a different input. A valid
 * number updates the server's account and passes the step, a number that won't parse is stopped on
 * the client, and a number the server refuses leaves the screen open with a toast. Each test reads
 * the outcome from the shared server state through `account` and the `phoneStep` object.
 */
package com.quavenor.kyc.profile

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.profile.phone_collection.PhoneCollectionFragment
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** The profile step's PHONE part opens phone collection; a valid number is saved on the server (its step passes) and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class PhoneCollectionTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * A getter, so each read gets the current first account from the state.
     */
    private val account get() = state.accounts.first()
    /**
     * The same object is handed to the server, which writes step_state into it; the tests read it
     * from there.
     */
    private val phoneStep = obj("step_type" to "PHONE", "step_state" to "NEW", "is_required" to true)

    /** Opens the flow's PROFILE step, then its PHONE part; gives the phone screen's finder. */
    private fun openPhone(): () -> androidx.fragment.app.Fragment? {
        // Reseeded on each call, so every test starts from a PROFILE step whose PHONE part is NEW.
        state.kycSteps[account.userId to "default"] = mutableListOf(obj("step_type" to "PROFILE", "step_state" to "NEW", "is_required" to true), phoneStep)
        val profile = KycFlowHost.openProfilePart(KycStepType.PHONE)
        val phone = { profile()!!.childFragmentManager.findFragmentByTag(PhoneCollectionFragment.TAG) }
        KycFlowHost.idle { phone()?.view != null }
        return phone
    }

    @Test
    fun phoneIsSavedAndItsStepPasses() {
        val phone = openPhone()
        val edit = phone()!!.requireView().requireViewById<EditText>(R.id.phoneEdit)
        // Cleared first so the number below is set on an empty field.
        edit.setText("")
        edit.setText("+1 415 555 0123")
        phone()!!.requireView().requireViewById<View>(R.id.phoneButton).performClick()
        KycFlowHost.idle { phone() == null }
        // Stored as digits only: "+1 415 555 0123" becomes "14155550123".
        assertEquals("14155550123", account.phone)
        assertEquals("PASSED", phoneStep.get("step_state").asString)
    }

    @Test
    fun aNumberThatDoesNotParseIsNotSent() {
        val before = account.phone
        val phone = openPhone()
        // "+1" has a country code but no number, so the form shows its error and sends nothing;
        // the phone and the step stay as they were.
        phone()!!.requireView().requireViewById<EditText>(R.id.phoneEdit).setText("+1")
        phone()!!.requireView().requireViewById<View>(R.id.phoneButton).performClick()
        KycFlowHost.idle { phone()!!.requireView().requireViewById<TextInputLayout>(R.id.phoneInput).error != null }
        assertEquals("Incorrect value", phone()!!.requireView().requireViewById<TextInputLayout>(R.id.phoneInput).error.toString())
        assertEquals(before, account.phone)
        assertEquals("NEW", phoneStep.get("step_state").asString)
    }

    @Test
    fun aNumberTheServerRefusesShowsItsErrorAndKeepsTheScreen() {
        val before = account.phone
        val phone = openPhone()
        // Long enough to be sent, but refused by the server.
        phone()!!.requireView().requireViewById<EditText>(R.id.phoneEdit).setText("+1 415")
        val button = phone()!!.requireView().requireViewById<View>(R.id.phoneButton)
        button.performClick()
        // Waits until a toast has been shown and the button can be tapped again.
        KycFlowHost.idle { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null && button.isEnabled }
        org.junit.Assert.assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(true, button.isEnabled)
        assertEquals(before, account.phone)
        assertEquals("NEW", phoneStep.get("step_state").asString)
        // The screen is still attached after the refusal.
        assertEquals(true, phone()?.isAdded)
    }
}
