package com.quavenor.kyc.profile

import android.view.View
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.emailconfirmation.EmailNavigatorFragment
import com.quavenor.emailconfirmation.confirm.EmailConfirmFragment
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import com.quavenor.widget.otp.OTPCodeView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.AuthFlows
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** The profile step's EMAIL part opens the email confirmation; the code sent confirms the email, its step passes and the flow closes. */
@RunWith(RobolectricTestRunner::class)
class KycEmailPartTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun emailPartConfirmsTheEmail() {
        val account = state.accounts.first()
        // Starts unconfirmed so the last assertions show the flow changed it.
        account.isEmailConfirmed = false
        // Held as a reference: the server updates this same object, so its step_state can be read
        // after the flow ends.
        val emailStep = obj("step_type" to "EMAIL", "step_state" to "NEW", "is_required" to true)
        state.kycSteps[account.userId to "default"] = mutableListOf(obj("step_type" to "PROFILE", "step_state" to "NEW", "is_required" to true), emailStep)
        val profile = KycFlowHost.openProfilePart(KycStepType.EMAIL)
        val flow = { profile()!!.childFragmentManager.fragments.filterIsInstance<EmailNavigatorFragment>().firstOrNull() }
        val screen = { flow()?.childFragmentManager?.findFragmentById(R.id.emailConfirmationNavigatorContainer) }
        KycFlowHost.idle { screen()?.view != null }
        // The code is only looked up after this tap, once the confirm screen is showing.
        screen()!!.requireView().requireViewById<View>(R.id.nextButton).performClick()

        KycFlowHost.idle { (screen() as? EmailConfirmFragment)?.view != null }
        // No button is tapped after setOTP; the test relies on entering the full code to start
        // confirmation, then waits for the flow to leave.
        screen()!!.requireView().requireViewById<OTPCodeView>(R.id.otp).setOTP(AuthFlows.of(state).lastCode(account.userId)!!)
        KycFlowHost.idle { flow() == null }
        assertEquals(true, account.isEmailConfirmed)
        assertEquals("PASSED", emailStep.get("step_state").asString)
    }
}
