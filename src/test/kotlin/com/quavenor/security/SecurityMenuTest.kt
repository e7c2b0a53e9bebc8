package com.quavenor.security

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.Core
import com.quavenor.core.CoreGraph
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.features.FeaturesManager
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.menu.IMenuRouter
import com.quavenor.security.twofactor.multi.MultiTwoFactorSettingsFragment
import com.quavenor.phoneconfirmation.SimpleConfirmation
import com.quavenor.phoneconfirmation.input.PhoneInputFragment
import com.quavenor.phoneconfirmation.navigator.PhoneNavigatorFragment
import com.quavenor.security.passcode.PasscodeFragment
import com.quavenor.security.passcode.PasscodeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration

/** The side menu's "Security" item opens the security list, whose rows open their screens over it. */
@RunWith(RobolectricTestRunner::class)
class SecurityMenuTest {

    companion object {
        /**
         * Started on first use and shared by the class. Its URL is written to the server setting
         * when it starts.
         */
        private val server: StandInServer by lazy {
            StandInServer().start(tickMillis = 0).also { System.setProperty(ServerSetting.KEY, it.baseUrl) }
        }
    }

    @Before
    fun setUp() {
        // Only the first test installs the core; later tests reuse it together with its server
        // address.
        if (!Core.isInitialized) CoreGraph.install(RuntimeEnvironment.getApplication() as IQApp, ApiConfig(server.baseUrl))
    }

    /**
     * Runs at least one pass, each advancing the main looper 100 ms and then sleeping 20 ms for
     * background threads. It stops once the condition holds or 10 s have gone by. With the default
     * condition it makes exactly one pass.
     */
    private fun idle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }

    /**
     * The empty fragment is the host the router opens Security from. Exactly one SecurityFragment
     * must exist afterwards, or single() throws.
     */
    private fun openSecurity(): SecurityFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openSecurity(host)
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SecurityFragment>().single()
    }

    private fun RecyclerView.row(text: String): View {
        // Lays the list out at 1080 by 1920 so its rows exist as children. Every child must be a
        // TextView, and exactly one may show the text.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return (0 until childCount).map(::getChildAt).single { (it as TextView).text == text }
    }

    @Test
    fun passcodeRowOpensItsSettingsAndSetPasscodeOpensTheKeypadForANewOne() {
        // Mode is static and shared across tests, so it is set to ENTER first; the set button must
        // then switch it to NEW.
        PasscodeViewModel.mode = PasscodeViewModel.Mode.ENTER
        val security = openSecurity()
        val list = security.requireView().requireViewById<RecyclerView>(R.id.list)
        list.row(security.getString(R.string.security_passcode)).performClick()
        idle()

        // Screens opened from the rows are placed in the security fragment's securityScreens
        // container.
        val settings = security.childFragmentManager.findFragmentById(R.id.securityScreens)!!
        val button = settings.requireView().requireViewById<TextView>(R.id.changePasscode)
        assertEquals(security.getString(R.string.set_passcode), button.text.toString())
        button.performClick()
        idle()

        assertEquals(PasscodeViewModel.Mode.NEW, PasscodeViewModel.mode)

        // the keypad: four digits, then the same four to confirm; the passcode is set and the keypad closes
        val type = { digits: String -> val keypad = security.childFragmentManager.fragments.filterIsInstance<PasscodeFragment>().single().requireView()
            digits.forEach { d -> keypad.findViewById<View>(R.id.view_keypad_container).let { it as android.view.ViewGroup }
            .let { g -> (0 until g.childCount).map(g::getChildAt).single { (it as? TextView)?.text == d.toString() } }.performClick() } }
        // Each digit taps the one keypad child whose text equals it. The single PasscodeFragment
        // is looked up anew on every call.
        type("1234")
        // Four digits in NEW mode move to CONFIRM; repeating the same four sets the passcode and
        // removes the keypad.
        idle { PasscodeViewModel.mode == PasscodeViewModel.Mode.CONFIRM }
        assertEquals(PasscodeViewModel.Mode.CONFIRM, PasscodeViewModel.mode)
        type("1234")
        idle { security.childFragmentManager.fragments.none { it is PasscodeFragment } }
        assertTrue(security.childFragmentManager.fragments.none { it is PasscodeFragment })
        // The same button object now reads Change passcode, so the settings screen stayed open and
        // updated in place.
        assertEquals(security.getString(R.string.change_passcode), button.text.toString())
        PasscodeViewModel.get(security.requireActivity()).let { assertTrue(it.isEnabled()) }

        // its switch turns it off: the keypad asks for the current passcode, and 1234 removes it
        val toggle = settings.requireView().requireViewById<android.widget.CompoundButton>(R.id.toggle)
        assertTrue(toggle.isChecked)
        // The finally clears the stored passcode_hash, so the passcode set here does not carry
        // into other tests, even when an assert fails.
        try {
            toggle.performClick()
            idle()
            // Turning the switch off asks for the current code in REMOVE mode. Entering 1234
            // clears it, unchecks the switch and brings back Set passcode.
            assertEquals(PasscodeViewModel.Mode.REMOVE, PasscodeViewModel.mode)
            type("1234")
            idle { security.childFragmentManager.fragments.none { it is PasscodeFragment } }
            assertTrue(security.childFragmentManager.fragments.none { it is PasscodeFragment })
            assertFalse(PasscodeViewModel.get(security.requireActivity()).isEnabled())
            assertFalse(toggle.isChecked)
            assertEquals(security.getString(R.string.set_passcode), button.text.toString())
        } finally {
            com.quavenor.core.data.prefs.OptionPrefsHolder.putString("passcode_hash", null)
        }
    }

    @Test
    fun twoFactorRowOpensTheSingleToggleUnlessTheMultiMethodFlagIsOn() {
        // Without the multi-method flag, the two-factor row opens the single-toggle screen.
        val security = openSecurity()
        val list = security.requireView().requireViewById<RecyclerView>(R.id.list)
        list.row(security.getString(R.string.security_two_factor)).performClick()
        idle()

        val screen = security.childFragmentManager.findFragmentById(R.id.securityScreens)!!
        assertTrue(screen is com.quavenor.security.twofactor.TwoFactorSettingsFragment)
        // the toggle waits for a confirmed phone; the phone row opens the phone confirmation
        assertFalse(screen.requireView().requireViewById<View>(R.id.twoFactorToggle).isEnabled)
        screen.requireView().requireViewById<View>(R.id.twoFactorPhoneClicks).performClick()
        idle()

        val phone = security.childFragmentManager.fragments.filterIsInstance<PhoneNavigatorFragment>().single()
        assertEquals(SimpleConfirmation(true), phone.mode)
        assertTrue(phone.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) is PhoneInputFragment)
    }

    @Test
    fun withTheMultiMethodFlagTheRowListsTheMethodsAndAnUnconfirmedSmsAsksForThePhone() {
        val security = openSecurity()
        // The finally switches the flag back off, so other tests get the single-toggle screen.
        try {
            // set just before the tap, which reads it (a features load of the running core may replace the toggles earlier)
            FeaturesManager.update(Feature(name = "2fa-multi-provider", status = "enabled"))
            security.requireView().requireViewById<RecyclerView>(R.id.list).row(security.getString(R.string.security_two_factor)).performClick()
            idle()

            val screen = security.childFragmentManager.findFragmentById(R.id.securityScreens)!!
            assertTrue(screen is MultiTwoFactorSettingsFragment)
            val methods = screen.requireView().requireViewById<RecyclerView>(R.id.list)
            // The method list fills asynchronously, so the test waits for three items before
            // laying the list out and reading the titles in order.
            idle { methods.adapter?.itemCount == 3 }
            methods.measure(0, 0); methods.layout(0, 0, 1080, 1920)
            val titles = (0 until methods.childCount).map { methods.getChildAt(it).requireViewById<TextView>(R.id.title).text.toString() }
            assertEquals(listOf("SMS", "Email", "Push notifications"), titles)

            // The first row is SMS. With no confirmed phone, it opens the same phone confirmation
            // that the single toggle does.
            methods.getChildAt(0).performClick()
            idle()
            val phone = security.childFragmentManager.fragments.filterIsInstance<PhoneNavigatorFragment>().single()
            assertEquals(SimpleConfirmation(true), phone.mode)
        } finally {
            FeaturesManager.update(Feature(name = "2fa-multi-provider", status = "disabled"))
        }
    }
}
