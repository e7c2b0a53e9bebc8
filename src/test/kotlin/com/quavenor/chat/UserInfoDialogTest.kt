package com.quavenor.chat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.R
import com.quavenor.chat.fragment.UserInfoDialog
import com.quavenor.core.CoreServices
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer

/** A chat user's card, opened by its own entry (nothing in the program opens it), shows the server's user. */
@RunWith(RobolectricTestRunner::class)
class UserInfoDialogTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val session = SignedInSession(server)

    @Test
    fun theCardShowsTheServersUserAndClosesOnTheButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val userId = CoreServices.account().userId
        // commitNow creates the fragment's view at once, so requireView on the next line finds it.
        activity.supportFragmentManager.commitNow { add(android.R.id.content, UserInfoDialog.newInstance(userId), UserInfoDialog.TAG) }
        val card = activity.supportFragmentManager.findFragmentByTag(UserInfoDialog.TAG)!!.requireView()
        val name = card.requireViewById<TextView>(R.id.name)
        idle(what = "the user's card") { name.text.isNotEmpty() }

        val user = server.state.accounts.first { it.userId == userId }
        assertEquals("Demo T.", name.text.toString())
        assertEquals("United States", card.requireViewById<TextView>(R.id.country).text.toString())
        // The date is compared through the same pattern and default locale, so the check holds
        // whatever the test machine's locale is.
        assertEquals(SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(user.registered),
            card.requireViewById<TextView>(R.id.date).text.toString())
        assertEquals(View.VISIBLE, card.requireViewById<View>(R.id.vipBadge).visibility)
        // signed in, so online: the dot after the name
        assertNotNull(name.compoundDrawables[2])

        card.requireViewById<TextView>(R.id.btnClose).performClick()
        // Close removes the fragment; the wait ends once its tag no longer finds it.
        idle(what = "the card closed") { activity.supportFragmentManager.findFragmentByTag(UserInfoDialog.TAG) == null }
    }
}
