package com.quavenor.kyc.navigator

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import deposit.DepositNavigator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** A deposit that needs KYC opens the app's KYC flow, which lists the server's steps for the deposit context. */
@RunWith(RobolectricTestRunner::class)
class KycNavigatorTest {

    private val state = ServerState()
    /**
     * Property initializers run in order, so the server is up before the rule below is built with
     * it.
     */
    private val server = StandInServer(state).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun depositKycOpensTheFlowWithTheServersSteps() {
        val userId = state.accounts.first().userId
        // Keyed by user and context; seeding under "billing_deposit_aml" rather than "default"
        // means rows only appear if the flow asks for the deposit context.
        state.kycSteps[userId to "billing_deposit_aml"] = mutableListOf(
            obj("step_type" to "PROFILE", "step_state" to "NEW", "is_required" to true),
            obj("step_type" to "DOCUMENTS_POI", "step_state" to "DECLINED", "is_required" to true)
        )
        // setup() takes the activity through create, start and resume so fragments can be added to
        // it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DepositNavigator.openDeposit(activity, DepositOpenedSource.OTHER)
        val deposit = { activity.supportFragmentManager.findFragmentByTag(DepositNavigatorFragment.FRAGMENT_TAG) as DepositNavigatorFragment? }
        KycFlowHost.idle { deposit()?.view != null }

        // KYC is opened through the deposit view model directly, not by a tap in the deposit UI.
        deposit()!!.viewModel.openKyc(null, null, false)
        val rows = {
            KycFlowHost.navigator(activity)?.view?.findViewById<LinearLayout>(R.id.kycNavigatorSteps)
        }
        KycFlowHost.idle { (rows()?.childCount ?: 0) > 0 }

        val list = rows()!!
        // Each row reads "<step_type> <step_state>" in the server's order; the DECLINED required
        // step is still listed.
        assertEquals(
            listOf("PROFILE NEW", "DOCUMENTS_POI DECLINED"),
            (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        )
        // The recorded context ties the rows to the deposit request rather than only to the seeded
        // data.
        assertEquals("billing_deposit_aml", state.kycContexts[userId])
    }
}
