package com.quavenor.security.changepass

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.menu.IMenuRouter
import com.quavenor.security.SecurityFragment
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/** Security's "Change password": two different entries are stopped on the screen; the same new password twice is the account's. */
@RunWith(RobolectricTestRunner::class)
class ChangePassTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private fun idle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun aMismatchStaysOnTheScreenAndAMatchChangesThePassword() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openSecurity(host)
        idle()
        val security = activity.supportFragmentManager.fragments.filterIsInstance<SecurityFragment>().single()
        val list = security.requireView().requireViewById<RecyclerView>(R.id.list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map(list::getChildAt)
            .single { (it as TextView).text == security.getString(R.string.security_change_password) }.performClick()
        idle()
        val screen = { security.childFragmentManager.fragments.filterIsInstance<ChangePassFragment>().singleOrNull() }
        val view = screen()!!.requireView()
        val account = state.accounts.first { it.userId == ServerState.DEMO_USER_ID }

        view.requireViewById<EditText>(R.id.changePassNew).setText("newpass1")
        view.requireViewById<EditText>(R.id.changePassRepeat).setText("newpass2")
        view.requireViewById<TextView>(R.id.changePassSave).performClick()
        idle()
        assertEquals(security.getString(R.string.security_password_mismatch), view.requireViewById<EditText>(R.id.changePassRepeat).error.toString())
        assertEquals(ServerState.DEMO_PASSWORD, account.password)

        view.requireViewById<EditText>(R.id.changePassRepeat).setText("newpass1")
        view.requireViewById<TextView>(R.id.changePassSave).performClick()
        idle { screen() == null }
        assertEquals(null, screen())
        assertEquals("newpass1", account.password)
    }
}
