/*
 * Tests ProfileViewModel against a StandInServer, signed in through the SignedInSession rule.
 * profileModel builds a FragmentActivity, adds an empty host fragment and gets the model for it.
 * It then observes viewState and dialogState forever, so their values are delivered without any
 * lifecycle owner. Each test calls model methods and polls with idle until the model or
 * ServerState changes.
 */
package com.quavenor.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.google.gson.JsonObject
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/** The profile's model against the server stand-in: the rows it shows, the nickname switch and the delete-account check. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {

    /**
     * Declared before the rule, so the server exists when the rule is built with it.
     */
    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    private fun profileModel(): ProfileViewModel {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        // commitNow attaches the host at once, before the model is fetched for it.
        activity.supportFragmentManager.commitNow { add(host, "profile") }
        return ProfileViewModel.get(host).also { model ->
            model.viewState.observeForever {}
            model.dialogState.observeForever {}
        }
    }

    @Test
    fun theProfileShowsTheServersAccountAndTheNicknameSwitchPublishesTheNickname() {
        val model = profileModel()
        // idle here runs with its default timeout.
        idle(what = "the profile") { model.viewState.value != null }
        val state = model.viewState.value!!
        assertEquals(ServerState.DEMO_USER_ID.toString(), state.userId.toString())
        assertEquals("demotrader", state.nickname)
        // The demo account starts with its nickname hidden.
        assertTrue(state.isNicknameHidden)
        // a registered account may be deleted; the server's form lists address and postal code
        assertTrue(state.viewState.isDeleteAccountVisible)
        assertTrue(state.viewState.isAddressVisible && state.viewState.isPostalIndexVisible)

        // Observed before the switch, so an error from it is delivered to value for the wait
        // below.
        model.errorMessage.observeForever {}
        // A bare Switch is built only to pass as the clicked view; true asks for the nickname to
        // be shown.
        model.onNicknameSettingClick(android.widget.Switch(RuntimeEnvironment.getApplication()), true)
        val account = server.state.accounts.single { it.userId == ServerState.DEMO_USER_ID }
        // Stops on success or on an error, so a failure ends the wait early and the assertion
        // prints the error.
        idle(what = "the server's public nickname") { account.isPublic || model.errorMessage.value != null }
        assertTrue("error: ${model.errorMessage.value}", account.isPublic)
    }

    @Test
    fun deleteAccountWarnsOnlyWhileAPositionIsOpen() {
        val model = profileModel()
        model.onDeleteAccountClick()
        idle(what = "the check") { model.dialogState.value != null }
        // With no open position, both parts of the pair are false.
        assertEquals(false to false, model.dialogState.value)

        // Opens a one-count marginal-forex position for the demo user.
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 1.0)
        })
        // The check runs again on each click, so it reads the new position.
        model.onDeleteAccountClick()
        idle(what = "the warning") { model.dialogState.value == (true to false) }
        // Only the first part of the pair changes with an open position.
        assertFalse(model.dialogState.value!!.second)
    }
}
