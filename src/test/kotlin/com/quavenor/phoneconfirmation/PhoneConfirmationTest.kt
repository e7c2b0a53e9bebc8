/*
 * Drives the two-factor phone screens inside SecurityFragment on a signed-in session against
 * StandInServer, reaching the number input through SecurityHost and then acting on real views.
 * flow finds the PhoneNavigatorFragment under the security screen, whose container holds the
 * current step, and a null result means the flow has closed. idle runs the main looper until its
 * condition holds, so each step waits for its view or state before the next action. Server-side
 * results are read back from ServerState and AuthFlows.
 */
package com.quavenor.phoneconfirmation

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.country.CountrySearchFragment
import com.quavenor.phoneconfirmation.confirm.PhoneConfirmFragment
import com.quavenor.phoneconfirmation.navigator.PhoneNavigatorFragment
import com.quavenor.security.SecurityFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SecurityHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.server.AuthFlows
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/**
 * Security, two-factor, the phone row: a number typed in gets a code (resend counts down), and the code sent confirms it on
 * the server; a number the server refuses shows its message. With the phone step passed, the toggle opens the code step.
 * After a rotation, the country's tap still opens the search, and the pick shows in the input.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneConfirmationTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * Looked up on every call rather than stored, because the navigator fragment is rebuilt after
     * a rotation and removed when the flow ends. singleOrNull gives null when none is shown.
     */
    private val flow = { security.childFragmentManager.fragments.filterIsInstance<PhoneNavigatorFragment>().singleOrNull() }
    /**
     * Set by openPhoneInput or by a test before flow is first called. After a rotation it must be
     * reassigned to the recreated fragment.
     */
    private lateinit var security: SecurityFragment

    /** Security, two-factor, the phone row: the number input, once its country is chosen. */
    private fun openPhoneInput(host: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()): View {
        security = SecurityHost.open(host)
        SecurityHost.openRow(security, R.string.security_two_factor)
        security.childFragmentManager.findFragmentById(R.id.securityScreens)!!.requireView()
            .requireViewById<View>(R.id.twoFactorPhoneClicks).performClick()
        idle()

        val input = flow()!!.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer)!!.requireView()
        // Returns only once the country label has text, which is the "country chosen" state the
        // callers type into.
        idle { input.requireViewById<TextView>(R.id.phoneCountry).text.isNotEmpty() }
        return input
    }

    private fun submitNumber(digits: String) {
        val input = openPhoneInput()
        val number = input.requireViewById<EditText>(R.id.phoneInput)
        // Clearing first removes any number the field was filled with before the digits go in.
        number.setText("")
        number.setText(digits)
        // Waits until the submit button is enabled, which happens asynchronously after the number
        // is typed.
        idle { input.requireViewById<View>(R.id.phoneSubmit).isEnabled }
        input.requireViewById<View>(R.id.phoneSubmit).performClick()
    }

    @Test
    fun theCodeSentToTheTypedNumberConfirmsItAndTheFlowCloses() {
        submitNumber("4155550123")

        // The safe cast gives null while another step fills the container, so confirm() stays null
        // until the code screen is shown.
        val confirm = { flow()?.childFragmentManager?.findFragmentById(R.id.phoneNavigatorContainer) as? PhoneConfirmFragment }
        // AuthFlows.of(state) exposes the codes the server has sent. Outbox entries whose first
        // element is the demo user id are counted, and lastCode gives that user's latest code.
        val codes = AuthFlows.of(state)
        // the number's change sends a code, and the code screen, handed no sent code, asks for another
        idle { confirm()?.view != null && codes.outbox.count { it.first == ServerState.DEMO_USER_ID } == 2 }
        // the stand-in's 60 s before a resend count down under the field in minutes and seconds; resend waits for them
        val timer = confirm()!!.requireView().requireViewById<TextView>(R.id.phoneConfirmTimer)
        idle { timer.text.startsWith("You can resend the code in ") }
        // The pattern accepts 01:00 or 00:50 to 00:59, which allows up to ten seconds to pass
        // before this check. The timer must also be disabled while it counts.
        assertTrue(timer.text.toString(), Regex("You can resend the code in (01:00|00:5\\d)").matches(timer.text) && !timer.isEnabled)
        // Typing the code is the whole confirmation: no submit click follows, and the flow is
        // expected to close on its own.
        confirm()!!.requireView().requireViewById<EditText>(R.id.phoneConfirmCode).setText(codes.lastCode(ServerState.DEMO_USER_ID))
        idle { flow() == null }

        assertTrue(flow() == null)
        // The stored number is the typed ten digits with a leading 1 added.
        assertEquals("14155550123", state.accounts.first { it.userId == ServerState.DEMO_USER_ID }.phone)
    }

    @Test
    fun aNumberTheServerRefusesShowsItsMessageAndNoCodeStep() {
        // A second account already holds the number, so the server refuses it for the demo user.
        state.register("other@example.com", "other12345", "Other", "Trader").phone = "14155550199"
        submitNumber("4155550199")

        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This phone number is used by another account", ShadowToast.getTextOfLatestToast())
        assertTrue(flow()!!.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) !is PhoneConfirmFragment)
        // The demo user's phone is still the one registered in ServerState, so the refusal changed
        // nothing on the server.
        assertEquals("15550000001", state.accounts.first { it.userId == ServerState.DEMO_USER_ID }.phone)
    }

    @Test
    fun withThePhoneStepPassedTheToggleOpensTheCodeStepToTurnTwoStepOn() {
        // With the PHONE step of the billing_cashbox group passed and required, the flow opened by
        // the toggle is expected in Enable2FA(true, true) mode.
        state.kycSteps[ServerState.DEMO_USER_ID to "billing_cashbox"] = mutableListOf(obj("step_type" to "PHONE", "step_state" to "PASSED", "is_required" to true))
        security = SecurityHost.open()
        SecurityHost.openRow(security, R.string.security_two_factor)
        val toggle = security.childFragmentManager.findFragmentById(R.id.securityScreens)!!.requireView()
            .requireViewById<CompoundButton>(R.id.twoFactorToggle)
        // The toggle is clicked only after it becomes enabled.
        idle { toggle.isEnabled }

        // the user's tap (pressed), not one of the screen's own writes of the toggle
        toggle.isPressed = true
        toggle.performClick()
        idle { flow() != null }
        // Checks the mode handed to the navigator, not the screen it shows.
        assertEquals(Enable2FA(true, true), flow()!!.mode)
    }

    @Test
    fun aNumberNotValidInTheCountryIsFlaggedUntilItIsMended() {
        val input = openPhoneInput()
        val number = input.requireViewById<EditText>(R.id.phoneInput)
        number.setText("")
        // Five digits are not a valid number for the input's country, so the error line must
        // appear with its text.
        number.setText("12345")
        val error = input.requireViewById<TextView>(R.id.phoneError)
        idle { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Request Call: Incorrect Phone Number", error.text.toString())
        // A valid number hides the error again, and the expected state is GONE, not INVISIBLE.
        number.setText("4155550123")
        idle { error.visibility == View.GONE }
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun afterARotationTheCountryTapOpensTheSearchAndItsPickIsTheInputsCountry() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        openPhoneInput(host)
        // recreate destroys and rebuilds the activity, so security and every view or fragment
        // taken before are stale and must be looked up again.
        host.recreate()
        security = host.get().supportFragmentManager.fragments.filterIsInstance<SecurityFragment>().single()
        // Waits for the restored step's view before reading the country label from it.
        idle { flow()?.childFragmentManager?.findFragmentById(R.id.phoneNavigatorContainer)?.view != null }
        val country = flow()!!.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer)!!.requireView().requireViewById<TextView>(R.id.phoneCountry)
        country.performClick()
        // A lambda that is called repeatedly: it finds the row reading Germany in the search list,
        // or gives null while the search or its rows are not there yet.
        val germany = {
            flow()!!.childFragmentManager.fragments.filterIsInstance<CountrySearchFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.countrySuggestList)?.run {
                // The list is measured and laid out by hand at 1080×1920 so that RecyclerView
                // creates its child rows. Only rows that fit are children, so Germany must be
                // among them.
                measure(0, 0); layout(0, 0, 1080, 1920)
                (0 until childCount).map(::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.countryName)?.text == "Germany" }
            }
        }
        idle { germany() != null }
        germany()!!.performClick()
        // The pick returns to the input, and the country label shows the chosen name.
        idle { country.text == "Germany" }
        assertEquals("Germany", country.text.toString())
    }
}
