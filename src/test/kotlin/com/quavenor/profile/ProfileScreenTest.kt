package com.quavenor.profile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.R
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import com.quavenor.menu.IMenuRouter
import com.quavenor.menu.profile.ProfileActivity
import com.quavenor.profile.account.delete.AccountDeletionFragment
import com.quavenor.profile.account.delete.confirmation.ConfirmationFragment
import com.quavenor.profile.account.delete.requested.DeletionRequestedFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import com.quavenor.withdrawal.common.WithdrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer

/** The side menu's profile row opens the profile (its deletion block links the privacy page app-init gave); its verification row opens the KYC flow; its rows follow the server, Delete account runs the deletion flow, which ends on the deletion-requested screen, whose Withdraw (once the real balance has money) opens the withdrawal and whose Cancel request withdraws it. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /** Opens the profile as the side menu's profile row does and waits for the server's profile on it. */
    private fun openProfile(): ProfileFragment {
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        menu.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openProfile(host)
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val profile = activity.supportFragmentManager.findFragmentById(R.id.container) as ProfileFragment
        idle(20_000, "the profile") { profile.requireView().requireViewById<TextView>(R.id.nicknameDesc).text.toString() == "demotrader" }
        return profile
    }

    @Test
    fun theMenuOpensTheProfileWhoseNicknameSwitchDeletionAndItsCancelReachTheServerAndVerificationOpensKyc() {
        val profile = openProfile()
        // the switch makes the nickname public; the server's profile-changed (which the app follows once the profile came) brings the new state back
        idle(20_000, "the profile-changed subscription") { server.sessions.any { "profile-changed" in it.subscribedEvents } }
        profile.requireView().requireViewById<View>(R.id.showNicknameBg).performClick()
        val account = server.state.accounts.single { it.userId == ServerState.DEMO_USER_ID }
        idle(20_000, "the public nickname") { account.isPublic && ProfileViewModel.get(profile).viewState.value?.isNicknameHidden == false }
        // the deletion block's privacy link is the one app-init (sent once the session's account came) gave, for the user's country
        val info = profile.requireView().requireViewById<TextView>(R.id.deleteAccountInfo)
        idle(20_000, "the privacy link") {
            (info.text as? android.text.Spanned)?.let { it.getSpans(0, it.length, android.text.style.URLSpan::class.java) }
                ?.singleOrNull()?.url?.contains("legal/privacy?country_id=194") == true
        }

        val activity = profile.requireActivity()
        profile.requireView().requireViewById<View>(R.id.deleteAccount).performClick()
        idle(20_000, "the deletion flow") { activity.supportFragmentManager.findFragmentById(R.id.container) is AccountDeletionFragment }
        val flow = activity.supportFragmentManager.findFragmentById(R.id.container) as AccountDeletionFragment
        flow.requireView().requireViewById<EditText>(R.id.questionaryComment).setText("no longer trading")
        flow.requireView().requireViewById<View>(R.id.questionaryNext).performClick()
        idle(20_000, "the confirmation") { flow.childFragmentManager.findFragmentById(R.id.deleteAccountNavigatorContainer) is ConfirmationFragment }
        // the wizard's step reaches the host's bar through its observer wrapper
        idle(20_000, "the second step") { flow.requireView().requireViewById<android.widget.ProgressBar>(R.id.deleteAccountProgress).progress == 2 }
        flow.requireView().requireViewById<View>(R.id.confirmationActionButton).performClick()
        // the flow gives way to the deletion-requested screen
        idle(20_000, "the deletion-requested screen") { activity.supportFragmentManager.findFragmentById(R.id.container) is DeletionRequestedFragment }
        assertEquals("waiting", server.commands.popupsAndDeletion.forgetStatus(ServerState.DEMO_USER_ID)?.get("status")?.asString)
        assertFalse(flow.isAdded)
        // every later profile carries the request, so the signed-in account keeps it
        idle(20_000, "the account's deletion request") { AuthManager.getAccountOrEmpty().forgetUserData?.status == ForgetUserStatus.WAITING }
        // Cancel request withdraws it on the server, and the screen gives way to the profile
        val requested = activity.supportFragmentManager.findFragmentById(R.id.container) as DeletionRequestedFragment
        idle(20_000, "the request's date") { requested.requireView().requireViewById<TextView>(R.id.deletionRequestedSubTitle1).text.startsWith("Your request dated ") }
        // Withdraw shows once money lands on the real balance, and opens the withdrawal
        val withdraw = requested.requireView().requireViewById<View>(R.id.deletionRequestedWithdraw)
        assertFalse(withdraw.isShown)
        server.state.adjust(server.state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL), 50.0, "deposit")
        idle(20_000, "the Withdraw button") { withdraw.isShown }
        withdraw.performClick()
        idle(20_000, "the withdrawal") { shadowOf(activity).peekNextStartedActivity()?.component?.className == WithdrawActivity::class.java.name }
        shadowOf(activity).nextStartedActivity
        requested.requireView().requireViewById<View>(R.id.deletionRequestedCancel).performClick()
        idle(20_000, "the profile again") { activity.supportFragmentManager.findFragmentById(R.id.container) is ProfileFragment }
        assertEquals("canceled", server.commands.popupsAndDeletion.forgetStatus(ServerState.DEMO_USER_ID)?.get("status")?.asString)
        // the verification row opens the KYC flow over the profile
        (activity.supportFragmentManager.findFragmentById(R.id.container) as ProfileFragment)
            .requireView().requireViewById<View>(R.id.verificationTop).performClick()
        idle(20_000, "the KYC flow") { KycFlowHost.navigator(activity)?.view != null }
    }
}
