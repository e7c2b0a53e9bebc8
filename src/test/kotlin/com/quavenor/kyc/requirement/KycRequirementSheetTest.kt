package com.quavenor.kyc.requirement

import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.data.repository.KycRepository
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.kyc.KycRequests
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** With every step passed and nothing deposited yet, the KYC flow shows the ready-to-deposit sheet; its button leaves for the deposit flow. */
@RunWith(RobolectricTestRunner::class)
class KycRequirementSheetTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private val userId = state.accounts.first().userId

    init {
        // the app's KYC repository keeps the verification data it read (process-wide): this session's user starts afresh
        KycRepositoryApi.instance = KycRepository(KycRequests.Impl)
        // the user's steps all passed before this session: the verification data read at sign-in says so
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "PROFILE", "step_state" to "PASSED", "is_required" to true))
    }

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun readyToDepositSheetOpensTheDepositFlow() {
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        val sheet = { navigator.childFragmentManager.findFragmentByTag("RequirementFragment")?.view }
        KycFlowHost.idle { sheet() != null }
        val view = sheet()!!
        assertEquals("You are ready to deposit", view.findViewById<TextView>(R.id.requirementHeader)!!.text.toString())
        assertEquals("Deposit", view.findViewById<TextView>(R.id.continueButton)!!.text.toString())

        view.findViewById<android.view.View>(R.id.continueBtn)!!.performClick()
        val fm = activity.supportFragmentManager
        KycFlowHost.idle { fm.fragments.any { it is DepositNavigatorFragment } }
        assertEquals(1, fm.fragments.count { it is DepositNavigatorFragment })
        assertNull(KycFlowHost.navigator(activity))
    }
}
