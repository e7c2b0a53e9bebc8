package com.quavenor.emailconfirmation

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.emailconfirmation.confirm.EmailConfirmFragment
import com.quavenor.emailconfirmation.input.EmailInputFragment
import com.quavenor.menu.IMenuRouter
import com.quavenor.menu.profile.ProfileActivity
import com.quavenor.profile.ProfileFragment
import com.quavenor.profile.ProfileViewModel
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import com.quavenor.widget.otp.OTPCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.AuthFlows
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The profile's unconfirmed email opens the email confirmation: Next sends a code to the account's
 * email (the input screen's analytics are recorded), Resend sends another, a wrong code is refused (the server's message), the code sent confirms the email and the flow closes.
 */
@RunWith(RobolectricTestRunner::class)
class EmailConfirmationTest {

    /**
     * The account is marked unconfirmed while the server is built, before the rule signs in, so
     * the profile loaded later shows the email as unconfirmed.
     */
    private val server = StandInServer().start(tickMillis = 0).also { server ->
        server.state.findAccount(ServerState.DEMO_EMAIL)!!.isEmailConfirmed = false
    }

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun theProfilesUnconfirmedEmailIsConfirmedWithTheCodeSentToIt() {
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        menu.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openProfile(host)
        // openProfile only records an intent on the menu activity. Robolectric's
        // nextStartedActivity hands that intent to the ProfileActivity built here.
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val profile = activity.supportFragmentManager.findFragmentById(R.id.container) as ProfileFragment
        // The email row is clicked only once the loaded profile reports the email as unconfirmed.
        idle(20_000, "the profile") { ProfileViewModel.get(profile).userData.value?.email?.isConfirmed == false }

        profile.requireView().requireViewById<View>(R.id.email).performClick()
        idle(20_000, "the email input") { activity.supportFragmentManager.fragments.any { it is EmailNavigatorFragment } }
        // single() fails if the click opened more than one flow fragment.
        val flow = activity.supportFragmentManager.fragments.filterIsInstance<EmailNavigatorFragment>().single()
        idle(20_000, "the input screen") { flow.childFragmentManager.findFragmentById(R.id.emailConfirmationNavigatorContainer) is EmailInputFragment }
        val input = flow.childFragmentManager.findFragmentById(R.id.emailConfirmationNavigatorContainer)!!.requireView()
        assertEquals(ServerState.DEMO_EMAIL, input.requireViewById<EditText>(R.id.emailEdit).text.toString())
        input.requireViewById<View>(R.id.nextButton).performClick()

        idle(20_000, "the code screen") { flow.childFragmentManager.findFragmentById(R.id.emailConfirmationNavigatorContainer) is EmailConfirmFragment }
        val confirm = flow.childFragmentManager.findFragmentById(R.id.emailConfirmationNavigatorContainer)!!.requireView()
        // the input screen's analytics (IQAnalytics): Next with the account's own email, and the screen's time, ended by its view's stop
        val events = CoreServices.analytics().events
        assertEquals(1.0, events.single { it.name == "kyc_next" }.value)
        assertNotNull(events.single { it.name == "kyc_new-screen" && it.params?.get("feature")?.asString == "EmailInput" }.duration)
        // "Resend code" (the line's clickable span) asks for another code, which is the one that counts
        val codes = AuthFlows.of(server.state).outbox
        // Counting before the click lets the wait below detect exactly one new code, separate from
        // the one Next sent.
        val sent = codes.size
        val resend = confirm.requireViewById<android.widget.TextView>(R.id.emailResendText)
        (resend.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java).last() }.onClick(resend)
        idle(20_000, "the second code") { codes.size == sent + 1 }
        // lastCode gives the newest code for the user, which is the one Resend asked for.
        val code = AuthFlows.of(server.state).lastCode(ServerState.DEMO_USER_ID)!!
        val otp = confirm.requireViewById<OTPCodeView>(R.id.otp)
        assertEquals(code.length, otp.viewModel.codeLength.intValue)
        assertFalse(otp.viewModel.error.value) // no code entered yet: the boxes show no error
        // The outcome is read back from the server: after the refusal toast, the account must
        // still be unconfirmed.
        otp.setOTP("00000")
        idle(20_000, "the wrong code's message") { ShadowToast.getTextOfLatestToast() == "The code is not correct" }
        assertFalse(server.state.findAccount(ServerState.DEMO_EMAIL)!!.isEmailConfirmed)

        otp.setOTP(code)
        // The right code ends the flow by removing the navigator fragment, which isAdded turning
        // false detects.
        idle(20_000, "the flow to close") { !flow.isAdded }
        assertTrue(server.state.findAccount(ServerState.DEMO_EMAIL)!!.isEmailConfirmed)
    }
}
