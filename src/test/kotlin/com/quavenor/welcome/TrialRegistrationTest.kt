package com.quavenor.welcome

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.CoreGraph
import com.quavenor.core.data.config.ApiConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import unnamed.BaseRegistrationDialog
import standin.server.StandInServer

/** "Try the app" on the sign-in screen opens the trial registration, which registers a trial account. */
@RunWith(RobolectricTestRunner::class)
class TrialRegistrationTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun setUp() {
        // the bus reads the server setting on each connect
        System.setProperty(ServerSetting.KEY, server.baseUrl)
        // Installed after the property is set, with the same server address.
        CoreGraph.install(app, ApiConfig(server.baseUrl))
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.KEY)
        // signed out too: a session left behind keeps its profile stream, and the next test's sign-in gets no profile of its own
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun countryAndTermsRegisterATrialAccount() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(android.widget.FrameLayout(activity).apply { id = R.id.welcomeContainer })
        activity.supportFragmentManager.beginTransaction().replace(R.id.welcomeContainer, WelcomeFragment(), WelcomeFragment.TAG).commitNow()
        idle()
        // Every AuthDone the welcome view model emits is collected, so the test can check that
        // exactly one REGISTERED arrives.
        val done = mutableListOf<AuthDone>()
        WelcomeStateViewModel.get(activity).getAuthDoneLiveData().observeForever { done += it }

        activity.requireViewById<View>(R.id.loginTryApp).performClick()
        idle { activity.findViewById<View>(R.id.registerButton) != null }
        val button = activity.requireViewById<TextView>(R.id.registerButton)

        // without a country nothing is sent
        button.performClick()
        idle()
        // No trial account exists on the server after the click without a country.
        assertTrue(server.state.accounts.none { it.isTrial })

        // the country list's pick (the server's United Kingdom)
        val form = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
            .childFragmentManager.fragments.filterIsInstance<BaseRegistrationDialog>().single()
        // The country is chosen through the view model, not by tapping the list, with id 225 as
        // the server's United Kingdom.
        form.viewModel().selectCountry(Country(225, "United Kingdom", "GB"))
        activity.requireViewById<android.widget.CheckBox>(R.id.policyCheckBox).isChecked = true
        idle()
        // The button is activated only once both the country and the policy box are set.
        assertTrue(button.isActivated)
        button.performClick()
        idle { done.isNotEmpty() }

        assertEquals(listOf(AuthDone.REGISTERED), done)
        // The stored trial account keeps the chosen country id, 225.
        assertEquals(225L, server.state.accounts.single { it.isTrial }.countryId)
    }

    @Test
    fun theOnlyCountryOpenForRegistrationIsChosenAndLocked() {
        // With 194 and 225 closed, the form's country list holds only 80, as asserted below.
        server.state.registrationClosed += listOf(194L, 225L)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(android.widget.FrameLayout(activity).apply { id = R.id.welcomeContainer })
        activity.supportFragmentManager.beginTransaction().replace(R.id.welcomeContainer, WelcomeFragment(), WelcomeFragment.TAG).commitNow()
        idle()
        activity.requireViewById<View>(R.id.loginTryApp).performClick()
        idle { activity.findViewById<View>(R.id.registerButton) != null }
        val form = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
            .childFragmentManager.fragments.filterIsInstance<BaseRegistrationDialog>().single()
        // The form picks the country by itself, so the test waits for the choice to appear.
        idle { form.selectedCountry() != null }

        assertEquals(80L, form.selectedCountry()!!.id)
        assertEquals(listOf(80L), form.viewModel().countries.value!!.map { it.id })
        // The country field is disabled and shows Germany, the name of id 80.
        assertEquals(false, form.countryEdit().isEnabled)
        assertEquals("Germany", form.countryEdit().text.toString())
    }
}
