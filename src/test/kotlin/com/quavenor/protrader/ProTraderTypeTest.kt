package com.quavenor.protrader

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.R
import com.quavenor.menu.IMenuRouter
import com.quavenor.protrader.dialog.ProTraderBenefitsDialog
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import menuitems.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** A user the server puts in the pro-trader category sees "Pro" as their type in the side menu's pro-trader dialog. */
@RunWith(RobolectricTestRunner::class)
class ProTraderTypeTest {

    /**
     * single() requires the default state to hold exactly one account. Its category is set before
     * start, so the server serves it from the first request.
     */
    private val server = StandInServer(ServerState().apply { accounts.single().clientCategoryId = 2 }).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun aProTraderSeesTheProType() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openProTrader(host, MenuItem("pro-trader"))
        val pro = activity.getString(R.string.your_type_n1, activity.getString(R.string.pro))
        // Yields null until exactly one benefits dialog exists with a view and the type text, so
        // the wait below keeps polling.
        val type = { activity.supportFragmentManager.fragments.filterIsInstance<ProTraderBenefitsDialog>().singleOrNull()
            ?.view?.findViewById<TextView>(R.id.proBenefitsCurrentType)?.text?.toString() }
        // Waits, with the given 20_000 limit, until the text equals the formatted Pro string. The
        // assert after it fails plainly if that never happened.
        idle(20_000, "the pro type") { type() == pro }
        assertEquals(pro, type())
    }
}
