/*
 * Drives the KYC flow host against a server state whose only questionnaire step is declined, then
 * checks the governance hold it opens. The navigator is looked up afresh through a lambda because
 * the test ends when the flow's navigator fragment is gone, and a reference held from before would
 * hide that.
 */
package com.quavenor.kyc.questionnaire

import android.view.View
import com.quavenor.R
import com.quavenor.kyc.questionnaire.governance.KycGovernanceVerificationHoldFragment
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** A declined questionnaire step opens the governance hold, which swallows back; its trade room link is the only way out. */
@RunWith(RobolectricTestRunner::class)
class KycGovernanceHoldTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun backIsSwallowedAndTheTradeRoomLinkLeavesTheFlow() {
        state.kycSteps[state.accounts.first().userId to "default"] =
            mutableListOf(obj("step_type" to "KYC_QUESTIONNAIRE", "step_state" to "DECLINED", "is_required" to true))
        val activity = KycFlowHost.open()
        val navigator = { KycFlowHost.navigator(activity) }

        // the declined questionnaire holds the user instead of asking again
        KycFlowHost.openStep(activity, KycStepType.KYC_QUESTIONNAIRE)
        // The tag comes from the hold fragment's own navigation entry, so the lookup matches
        // whatever tag the navigator gives it.
        val tag = KycGovernanceVerificationHoldFragment.createNavigationEntry().tag
        KycFlowHost.idle { navigator()!!.childFragmentManager.findFragmentByTag(tag)?.view != null }
        val hold = navigator()!!.childFragmentManager.findFragmentByTag(tag)!!

        activity.onBackPressedDispatcher.onBackPressed()
        // The condition never holds, so this idles for the whole bound of 300 and gives a back
        // press time to close the flow before the check.
        KycFlowHost.idle(300) { false }
        assertNotNull(navigator())

        hold.requireView().findViewById<View>(R.id.governanceTraderoom)!!.performClick()
        KycFlowHost.idle { navigator() == null }
        assertNull(navigator())
    }
}
