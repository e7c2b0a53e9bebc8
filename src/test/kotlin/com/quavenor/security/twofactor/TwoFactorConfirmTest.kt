package com.quavenor.security.twofactor

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.core.ProfileFlags
import com.quavenor.R
import com.quavenor.core.features.FeaturesManager
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.security.twofactor.confirm.TwoFactorConfirmFragment
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SecurityHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AuthFlows
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/** Security → two-step verification (multi-method) → the email method: a code goes to the email; a wrong one is refused, the right one switches two-step sign-in on; the row then shows it on and asks to turn it off. */
@RunWith(RobolectricTestRunner::class)
class TwoFactorConfirmTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun emailMethodSwitchesTwoStepSignInOnWithTheCodeSent() {
        val userId = state.accounts.first().userId
        val security = SecurityHost.open()
        /** Opens the methods list; [emailOn]: the email row's switch once shown; then taps the email row. */
        fun tapEmailRow(emailOn: Boolean) = try {
            // The flag is on only while the list opens; finally turns it off again even when an
            // assertion fails, so the feature state does not carry into other tests.
            FeaturesManager.update(Feature(name = "2fa-multi-provider", status = "enabled"))
            SecurityHost.openRow(security, R.string.security_two_factor)
            val methods = security.childFragmentManager.findFragmentById(R.id.securityScreens)!!.requireView().requireViewById<RecyclerView>(R.id.list)
            // Three rows are expected, and the email method is the one at index 1.
            idle { methods.adapter?.itemCount == 3 }
            // Robolectric does not lay the list out by itself; without this pass it has no child
            // views and getChildAt returns null.
            methods.measure(0, 0); methods.layout(0, 0, 1080, 1920)
            assertEquals(emailOn, methods.getChildAt(1).findViewById<CompoundButton>(R.id.switcher)!!.isChecked)
            methods.getChildAt(1).performClick()
        } finally {
            FeaturesManager.update(Feature(name = "2fa-multi-provider", status = "disabled"))
        }
        tapEmailRow(false)

        val confirm = { security.childFragmentManager.fragments.filterIsInstance<TwoFactorConfirmFragment>().singleOrNull() }
        // Both must hold: the screen's view exists and the server has issued a code for this user.
        idle { confirm()?.view != null && AuthFlows.of(state).lastCode(userId) != null }
        val view = confirm()!!.requireView()
        val flows = AuthFlows.of(state)
        val code = flows.lastCode(userId)!!
        idle { view.findViewById<TextView>(R.id.destination)!!.text.isNotEmpty() }
        assertEquals(state.accounts.first().email, view.findViewById<TextView>(R.id.destination)!!.text.toString())
        val field = view.findViewById<EditText>(R.id.codeConfirmEdit)!!
        val button = view.findViewById<View>(R.id.confirm)!!

        // A fixed wrong guess; the server is expected to refuse it and leave the user out of
        // twoFactor.
        field.setText("00000")
        button.performClick()
        idle { view.findViewById<View>(R.id.info)!!.visibility == View.VISIBLE }
        assertEquals("The code is not correct", view.findViewById<TextView>(R.id.infoText)!!.text.toString())
        assertFalse(userId in flows.twoFactor)

        field.setText(code)
        assertTrue(button.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the button's repeat-click guard
        button.performClick()
        // Success closes the confirm screen, which the lookup then no longer finds.
        idle { confirm() == null }
        assertTrue(userId in flows.twoFactor)
        // Unlike the other waits, naming what makes a timeout fail here with that message instead
        // of returning quietly and leaving the failure to the next assert.
        idle(what = "the server's profile-changed event") { ProfileFlags.isTwoFactorEnabled() }

        // the list opened again shows the email method on, and its tap asks to turn two-step off
        security.childFragmentManager.popBackStack()
        // With no condition, idle returns after a single 50 ms step, which lets the pop settle.
        idle()
        tapEmailRow(true)
        idle { confirm()?.view != null }
        // The value false means the screen was opened to turn two-step off.
        assertFalse(confirm()!!.requireArguments().getBoolean("ARG_IS_ENABLE"))
    }
}
