package com.quavenor.kyc.questionnaire

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.kyc.questionnaire.governance.KycGovernanceVerificationHoldFragment
import com.quavenor.kyc.questionnaire.governance.KycGovernanceViewModel
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The governance hold, shown in the KYC flow, swallows back; its trade room link is the only way out. */
@RunWith(RobolectricTestRunner::class)
class KycGovernanceHoldTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun backIsSwallowedAndTheTradeRoomLinkLeavesTheFlow() {
        val activity = KycFlowHost.open()
        val navigator = { KycFlowHost.navigator(activity) }

        val entry = KycGovernanceVerificationHoldFragment.createNavigationEntry()
        KycFlowHost.show(activity, entry.createFragment(activity), entry.tag)
        val hold = navigator()!!.childFragmentManager.findFragmentByTag(entry.tag)!!
        KycGovernanceViewModel.get(hold).warningText.value = "held"
        KycFlowHost.idle(300) { false }
        assertEquals("held", hold.requireView().findViewById<TextView>(R.id.warningTitle)!!.text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        KycFlowHost.idle(300) { false }
        assertNotNull(navigator())

        hold.requireView().findViewById<View>(R.id.governanceTraderoom)!!.performClick()
        KycFlowHost.idle { navigator() == null }
        assertNull(navigator())
    }
}
