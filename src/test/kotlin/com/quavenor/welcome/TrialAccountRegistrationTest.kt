package com.quavenor.welcome

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.CoreGraph
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.menu.IMenuRouter
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.welcome.register.trial.TrialRegistrationDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import unnamed.BaseRegistrationDialog

/**
 * A trial user ("try the app") taps the side menu's Deposit: the program offers the account dialog, whose
 * email and password make the trial account a real one, signed in.
 */
@RunWith(RobolectricTestRunner::class)
class TrialAccountRegistrationTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and its own
     * accounts.
     */
    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun setUp() {
        // The system property and ApiConfig both point at this test's server.
        System.setProperty(ServerSetting.KEY, server.baseUrl)
        CoreGraph.install(app, ApiConfig(server.baseUrl))
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.KEY)
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun depositOfATrialAccountOpensTheAccountDialogThatEndsTheTrial() {
        // The trial's user id is kept to show that registration converts this account and does not
        // create another.
        val trialUser = startTrial()
        val activity = openDepositOrRegister()

        fill(activity, "new.trader@example.com", "secret123")
        // Waits up to 30 seconds for the current account to stop being a trial and have an email.
        idle(30_000, "the real account signed in") { !AuthManager.currentAccount().isTrial && AuthManager.currentAccount().email.isNotEmpty() }
        idle(5_000, "the dialog closed") { activity.supportFragmentManager.findFragmentByTag(TrialRegistrationDialog.TAG) == null }

        // The userId is the trial's, so the account was converted, not replaced.
        assertEquals(trialUser, AuthManager.currentAccount().userId)
        assertEquals("new.trader@example.com", AuthManager.currentAccount().email)
        // single fails unless the server holds exactly one account with that id.
        val account = server.state.accounts.single { it.userId == trialUser }
        assertFalse(account.isTrial)
        // the trial's country stays the account's
        assertEquals(225L, account.countryId)
    }

    @Test
    fun anEmailAlreadyTakenIsShownUnderItsField() {
        val trialUser = startTrial()
        val activity = openDepositOrRegister()

        // The demo account's email is already registered on the server, so the request is refused.
        fill(activity, ServerState.DEMO_EMAIL, "secret123")
        val email = activity.requireViewById<TextInputLayout>(R.id.emailLayout)
        idle(20_000, "the refusal") { email.error != null }

        assertEquals("email is taken", email.error.toString())
        // After the refusal the server's account is still a trial, and the dialog stays open.
        assertTrue(server.state.accounts.single { it.userId == trialUser }.isTrial)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(TrialRegistrationDialog.TAG)!!.isVisible)
    }

    /** "Try the app" on the sign-in screen, in the United Kingdom: the trial user's id once signed in. */
    private fun startTrial(): Long {
        val welcome = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The welcome fragment needs a container with this id.
        welcome.setContentView(android.widget.FrameLayout(welcome).apply { id = R.id.welcomeContainer })
        welcome.supportFragmentManager.beginTransaction().replace(R.id.welcomeContainer, WelcomeFragment(), WelcomeFragment.TAG).commitNow()
        idle()
        welcome.requireViewById<View>(R.id.loginTryApp).performClick()
        idle { welcome.findViewById<View>(R.id.registerButton) != null }
        // The form sits two child fragment managers down: inside the welcome fragment's single
        // child, then inside that child's child fragments, as the only BaseRegistrationDialog.
        val form = welcome.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
            .childFragmentManager.fragments.filterIsInstance<BaseRegistrationDialog>().single()
        // the country list's pick (the server's United Kingdom), once the list is in
        idle(20_000, "the countries") { !form.viewModel().countries.value.isNullOrEmpty() }
        // The country is set through the form's view model, not the list view; 225 is the server's
        // United Kingdom, as the constructor states.
        form.viewModel().selectCountry(Country(225, "United Kingdom", "GB"))
        welcome.requireViewById<CheckBox>(R.id.policyCheckBox).isChecked = true
        idle()
        // Register is clicked only once a country is chosen and the policy box is ticked.
        welcome.requireViewById<View>(R.id.registerButton).performClick()
        // a process's first session loads much (slow machines)
        idle(60_000, "the trial account") { AuthManager.currentAccount().isTrial }
        // The id is read only after the trial account is current.
        return AuthManager.currentAccount().userId
    }

    /** The side menu's Deposit, from the signed-in screen. */
    private fun openDepositOrRegister(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        // A bare fragment stands in for the side menu the router is called from.
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openDepositOrRegister(host)
        // The dialog is found by its TAG, and a non-null view means it has been created.
        idle(5_000, "the account dialog") { activity.supportFragmentManager.findFragmentByTag(TrialRegistrationDialog.TAG)?.view != null }
        return activity
    }

    private fun fill(activity: FragmentActivity, email: String, password: String) {
        activity.requireViewById<EditText>(R.id.emailEdit).setText(email)
        activity.requireViewById<EditText>(R.id.passwordEdit).setText(password)
        // buttonText is the dialog's submit control.
        activity.requireViewById<View>(R.id.buttonText).performClick()
    }
}
