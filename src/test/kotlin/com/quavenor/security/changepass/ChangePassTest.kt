package com.quavenor.security.changepass

import android.widget.EditText
import android.widget.TextView
import com.quavenor.R
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SecurityHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** Security's "Change password": two different entries are stopped on the screen; the same new password twice is the account's. */
@RunWith(RobolectricTestRunner::class)
class ChangePassTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun aMismatchStaysOnTheScreenAndAMatchChangesThePassword() {
        val security = SecurityHost.open()
        SecurityHost.openRow(security, R.string.security_change_password)
        // Returns null once the screen has closed, which the second wait relies on.
        val screen = { security.childFragmentManager.fragments.filterIsInstance<ChangePassFragment>().singleOrNull() }
        val view = screen()!!.requireView()
        // The server's own account record, read after each save to see whether a change reached
        // the server.
        val account = state.accounts.first { it.userId == ServerState.DEMO_USER_ID }

        view.requireViewById<EditText>(R.id.changePassNew).setText("newpass1")
        view.requireViewById<EditText>(R.id.changePassRepeat).setText("newpass2")
        view.requireViewById<TextView>(R.id.changePassSave).performClick()
        idle()
        // The mismatch is caught on the screen: the repeat field holds the error, and the stored
        // password is still the demo one.
        assertEquals(security.getString(R.string.security_password_mismatch), view.requireViewById<EditText>(R.id.changePassRepeat).error.toString())
        assertEquals(ServerState.DEMO_PASSWORD, account.password)

        // Only the repeat field is retyped; the new-password field still holds newpass1 from
        // before.
        view.requireViewById<EditText>(R.id.changePassRepeat).setText("newpass1")
        view.requireViewById<TextView>(R.id.changePassSave).performClick()
        idle { screen() == null }
        assertEquals(null, screen())
        assertEquals("newpass1", account.password)
    }
}
