/*
 * Drives the welcome screen's sign-in through real views against the StandInServer, whose address
 * CoreGraph is pointed at before each test. Each test builds a bare FragmentActivity hosting
 * WelcomeFragment, types into the login fields and clicks, then waits with idle until a view or a
 * collected result shows up. Outcomes are read from the AuthDone stream of WelcomeStateViewModel,
 * from Http.ssid() and from the visibility and text of views. The server state is changed before
 * the screen opens when a test needs two-step sign-in or the captcha flag.
 */
package com.quavenor.welcome

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.connect.http.Http
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.welcome.captcha.CloudflareCaptchaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** Signing in from the welcome host, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class WelcomeLoginTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun setUp() {
        // the application made itself the core on create; the test points it at the stand-in
        CoreGraph.install(app, ApiConfig(server.baseUrl))
    }

    /** Signed out too: a session left behind keeps its profile stream, and the next test's sign-in gets no profile of its own. */
    @After
    fun tearDown() = StandInSession.signOutAndStop(app, server)

    /**
     * Returns an activity whose only content is a FrameLayout carrying R.id.welcomeContainer, with
     * WelcomeFragment committed into it under its TAG.
     */
    private fun welcome(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(android.widget.FrameLayout(activity).apply { id = R.id.welcomeContainer })
        // commitNow adds the fragment before returning, so its views exist when idle runs and when
        // the caller looks them up.
        activity.supportFragmentManager.beginTransaction().replace(R.id.welcomeContainer, WelcomeFragment(), WelcomeFragment.TAG).commitNow()
        idle()
        return activity
    }

    /**
     * Fills both login fields and clicks the button. requireViewById throws if any of the three
     * views is missing.
     */
    private fun FragmentActivity.signIn(identifier: String, password: String) {
        requireViewById<EditText>(R.id.loginIdentifier).setText(identifier)
        requireViewById<EditText>(R.id.loginPassword).setText(password)
        requireViewById<View>(R.id.loginButton).performClick()
    }

    @Test
    fun demoAccountSignsInAndReportsLoggedIn() {
        val activity = welcome()
        val done = mutableListOf<AuthDone>()
        // observeForever collects every AuthDone the screen emits, so the assertion below can
        // check both the value and that it arrived exactly once.
        WelcomeStateViewModel.get(activity).getAuthDoneLiveData().observeForever { done += it }
        activity.signIn("demo@example.com", "demo12345")
        idle { done.isNotEmpty() }
        assertEquals(listOf(AuthDone.LOGGED_IN), done)
        assertNotNull(Http.ssid())
    }

    @Test
    fun withTwoStepOnTheCodeSentOpensTheSession() {
        val flows = standin.server.AuthFlows.of(server.state)
        // Puts the demo user in the server's two-factor set, so the password alone does not finish
        // sign-in.
        flows.twoFactor += standin.server.ServerState.DEMO_USER_ID
        val activity = welcome()
        val done = mutableListOf<AuthDone>()
        WelcomeStateViewModel.get(activity).getAuthDoneLiveData().observeForever { done += it }
        activity.signIn("demo@example.com", "demo12345")
        // Waits until the verification code field has been inflated, which marks the second step.
        idle { activity.findViewById<EditText>(R.id.verifyCode) != null }
        // Nothing may be reported as done before the code is confirmed.
        assertEquals(emptyList<AuthDone>(), done)
        // Types the code the server last issued to the demo user.
        activity.requireViewById<EditText>(R.id.verifyCode).setText(flows.lastCode(standin.server.ServerState.DEMO_USER_ID))
        activity.requireViewById<View>(R.id.verifyConfirm).performClick()
        idle { done.isNotEmpty() }
        assertEquals(listOf(AuthDone.LOGGED_IN), done)
        assertNotNull(Http.ssid())
    }

    @Test
    fun theCaptchaFlagShowsTheWidgetWithTheServersSiteKey() {
        // The flag is set before welcome(), so the fragment sees it when it first loads.
        server.state.features["captcha"] = "enabled"
        val activity = welcome()
        val captcha = activity.requireViewById<CloudflareCaptchaView>(R.id.loginCaptcha)
        idle { captcha.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, captcha.visibility)
        // shadowOf gives the WebView shadow, and the check is that the HTML handed to
        // loadDataWithBaseURL embeds the server's site key.
        assertTrue(shadowOf(captcha).lastLoadDataWithBaseURL.data.contains("sitekey: '${standin.server.AuthFlows.CAPTCHA_SITE_KEY}'"))
    }

    @Test
    fun wrongPasswordShowsTheRefusalAndKeepsTheForm() {
        val activity = welcome()
        activity.signIn("demo@example.com", "wrong")
        val error = activity.requireViewById<TextView>(R.id.loginError)
        idle { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.login_invalid_credentials), error.text.toString())
        // No idle here: the empty-field message replaces the refusal as part of the click itself.
        activity.signIn("", "")
        assertEquals(activity.getString(R.string.login_fill_in), error.text.toString())
    }
}
