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
import com.quavenor.menu.IMenuRouter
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
        private val server: StandInServer by lazy {
            StandInServer().start(tickMillis = 0).also { System.setProperty(ServerSetting.KEY, it.baseUrl) }
        }
    }

    @Before
    fun setUp() {
        if (!Core.isInitialized) CoreGraph.install(RuntimeEnvironment.getApplication() as IQApp, ApiConfig(server.baseUrl))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun openSecurity(): SecurityFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openSecurity(host)
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SecurityFragment>().single()
    }

    private fun RecyclerView.row(text: String): View {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return (0 until childCount).map(::getChildAt).single { (it as TextView).text == text }
    }

    @Test
    fun passcodeRowOpensItsSettingsAndSetPasscodeOpensTheKeypadForANewOne() {
        PasscodeViewModel.mode = PasscodeViewModel.Mode.ENTER
        val security = openSecurity()
        val list = security.requireView().findViewById<RecyclerView>(R.id.list)
        list.row(security.getString(R.string.security_passcode)).performClick()
        idle()

        val settings = security.childFragmentManager.findFragmentById(R.id.securityScreens)!!
        val button = settings.requireView().findViewById<TextView>(R.id.changePasscode)
        assertEquals(security.getString(R.string.set_passcode), button.text.toString())
        button.performClick()
        idle()

        security.childFragmentManager.fragments.filterIsInstance<PasscodeFragment>().single()
        assertEquals(PasscodeViewModel.Mode.NEW, PasscodeViewModel.mode)
    }

    @Test
    fun twoFactorRowOpensTheSingleToggleUnlessTheMultiMethodFlagIsOn() {
        val security = openSecurity()
        val list = security.requireView().findViewById<RecyclerView>(R.id.list)
        list.row(security.getString(R.string.security_two_factor)).performClick()
        idle()

        val screen = security.childFragmentManager.findFragmentById(R.id.securityScreens)!!
        assertTrue(screen is com.quavenor.security.twofactor.TwoFactorSettingsFragment)
        // the toggle waits for a confirmed phone; the phone row opens the phone confirmation
        assertFalse(screen.requireView().findViewById<View>(R.id.twoFactorToggle).isEnabled)
        screen.requireView().findViewById<View>(R.id.twoFactorPhoneClicks).performClick()
        idle()

        val phone = security.childFragmentManager.fragments.filterIsInstance<PhoneNavigatorFragment>().single()
        assertEquals(SimpleConfirmation(true), phone.mode)
        assertTrue(phone.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) is PhoneInputFragment)
    }
}
